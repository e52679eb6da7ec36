/*
 * Reads how many lines a filter group's options wrapped into and sizes the option list to match.
 * The layout manager must already have laid out, because its flexLines are counted. The line count
 * and an init flag are stored per position in the adapter. Groups over two lines get an arrow and
 * are clipped to two lines unless isOpen is 1; the others are sized to their exact line count.
 */
package com.pelvalin.vv.ui.fragment

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Filter
import com.pelvalin.vv.ui.adapter.FlowLayoutManager
import kotlin.jvm.internal.Ref

/**
 * 测量筛选布局并刷新，显示隐藏箭头，控制布局高度
 */
class FilterLayoutRunnable(
    val adapter: ProductListFragment.FilterAdapter,
    private val fragment: ProductListFragment,
    private val position: Int,
    private val manager: Ref.ObjectRef<RecyclerView.LayoutManager>,
    private val holder: ViewHolder,
    private val item: Filter,
    private val rvParams: Ref.ObjectRef<FrameLayout.LayoutParams>,
    private val rvChild: Ref.ObjectRef<RecyclerView>
) : Runnable {
    override fun run() {
        // Any layout manager other than these two fails the cast.
        adapter.lineCount[position] = if (manager.element is FlexboxLayoutManager) {
            (manager.element as FlexboxLayoutManager).flexLines.size
        } else {
            (manager.element as FlowLayoutManager).flexLines.size
        }
        adapter.hasInit[position] = true
        // When the first group fits on one line, row 2 is rebound.
        if (position == 0 && adapter.lineCount[0] == 1) {
            adapter.notifyItemChanged(2)
        }
        if (adapter.lineCount[position] > 2) {
            holder.setVisible(R.id.iv_arrow, true)
            if (item.isOpen == 1) {
                // The arrow is turned to 180 degrees for an expanded group and back to 0 for a
                // collapsed one.
                fragment.startRotate(holder.getView<ImageView>(R.id.iv_arrow), 0f, 180f, false)
                rvParams.element!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                rvChild.element!!.layoutParams = rvParams.element
            } else {
                fragment.startRotate(holder.getView<ImageView>(R.id.iv_arrow), 180f, 0f, false)
                // A collapsed group shows two lines; for example, a singLineHeight of 40 gives 80.
                rvParams.element!!.height = adapter.singLineHeight * 2
                rvChild.element!!.layoutParams = rvParams.element
            }
        } else {
            holder.setVisibleOrInvisible(R.id.iv_arrow, false)
            // For example, three lines at a singLineHeight of 40 give a height of 120.
            rvParams.element!!.height = adapter.singLineHeight * adapter.lineCount[position]
            rvChild.element!!.layoutParams = rvParams.element
        }
    }
}
