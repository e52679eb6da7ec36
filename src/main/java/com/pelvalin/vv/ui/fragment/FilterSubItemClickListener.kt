/*
 * Toggles one option of a filter group on tap. It keeps the bound item and the matching entry in
 * productListBean.filters in step, restyles the tapped view and its check mark, then forwards the
 * tap to the adapter's item click listener.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import android.widget.TextView
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.ChildrenBean

/**
 * 点击筛选子项的监听
 */
class FilterSubItemClickListener(
    val adapter: ProductListFragment.FilterSubAdapter, private val fragment: ProductListFragment, private val item: ChildrenBean,
    private val position: Int, private val holder: ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An isSelected of 1 means chosen; any other value counts as unselected and becomes 1.
        if (item.isSelected == 1) {
            fragment.productListBean.filters[adapter.parentPositon].children[position].isSelected =
                0
            item.isSelected = 0
            // The tapped view must be a TextView, since it is cast to set the text colour.
            v!!.setBackgroundResource(R.drawable.bg_border_gray)
            (v as TextView).setTextColor(adapter.mContext.resources.getColor(R.color.text_color_g1))
            holder.setVisible(R.id.iv_select, false)
        } else {
            item.isSelected = 1
            fragment.productListBean.filters[adapter.parentPositon].children[position].isSelected =
                1
            v!!.setBackgroundResource(R.drawable.bg_border_e5e5)
            (v as TextView).setTextColor(adapter.mContext.resources.getColor(R.color.text_default_Color))
            holder.setVisible(R.id.iv_select, true)
        }
        // The tap is forwarded after both flags change, so any listener that reads the filters
        // sees the new state.
        adapter.mOnItemClickListener?.onItemClick(v, holder, item, position)
    }
}
