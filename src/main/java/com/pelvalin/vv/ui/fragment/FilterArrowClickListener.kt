/*
 * Toggles a filter group between expanded and collapsed when its arrow is tapped, then scrolls the
 * category list so the group stays in view. The new isOpen flag is written into the adapter data,
 * and notifyItemChanged makes the adapter rebind that row with it. The scroll happens only for
 * groups in the lower half of the visible range.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import kotlin.jvm.internal.Ref

/**
 * 点击箭头显示筛选子项的点击监听
 */
class FilterArrowClickListener(
    val adapter: ProductListFragment.FilterAdapter,
    private val fragment: ProductListFragment,
    private val holder: ViewHolder,
    private val rvChild: Ref.ObjectRef<RecyclerView>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val arrow = holder.getView<ImageView>(R.id.iv_arrow)
        // FilterLayoutRunnable shows the arrow only for groups over two lines; while it is hidden
        // the tap changes nothing.
        if (arrow.visibility == View.VISIBLE) {
            // An isOpen of 1 means expanded, which FilterLayoutRunnable sizes to WRAP_CONTENT; any
            // other value counts as collapsed and becomes 1.
            if (adapter.datas[holder.adapterPosition].isOpen == 1) {
                adapter.datas[holder.adapterPosition].isOpen = 0
            } else {
                adapter.datas[holder.adapterPosition].isOpen = 1
            }
            adapter.notifyItemChanged(holder.adapterPosition)
            // The fragment's view must exist here, and rv_cate must use a LinearLayoutManager, or
            // the call fails.
            val manager =
                fragment.view!!.findViewById<RecyclerView>(R.id.rv_cate).layoutManager
                        as LinearLayoutManager
            val curFirstPos = manager.findFirstVisibleItemPosition()
            val curLastPos = manager.findLastVisibleItemPosition()
            // This is the midpoint of the visible rows. For example, if rows 3 to 9 are visible it
            // is 6, and only rows below 6 cause a scroll.
            val curPos = (curFirstPos + curLastPos) / 2
            if (holder.adapterPosition > curPos) {
                // 不是最后一项时滚动到下一项，否则按子列表高度偏移滚动
                if (holder.adapterPosition < adapter.datas.size - 1) {

                    fragment.view!!.findViewById<RecyclerView>(R.id.rv_cate)
                        .scrollToPosition(holder.adapterPosition + 1)

                } else {
                    (fragment.view!!.findViewById<RecyclerView>(R.id.rv_cate).layoutManager
                            as LinearLayoutManager).scrollToPositionWithOffset(
                        holder.adapterPosition, rvChild.element!!.measuredHeight
                    )
                }
            }
        }
    }
}
