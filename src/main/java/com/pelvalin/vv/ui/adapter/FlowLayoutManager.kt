package com.pelvalin.vv.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems

/**
 * Lays items out left to right and wraps to a new line when the next one does not fit, like the
 * filter chips in the filter drawer; used for groups with many options. flexLines holds the lines
 * of the last layout. Lines past the list's height are cut off (the list does not scroll);
 * autoMeasure lets a list with a wrapping height grow to hold every line.
 */
class FlowLayoutManager(context: Context?, private val autoMeasure: Boolean) : RecyclerView.LayoutManager() {

    /** One laid-out line: its top, its height and how many items it holds. */
    class FlowLine(val top: Int, val height: Int, val itemCount: Int)

    private val lines = mutableListOf<FlowLine>()
    private var orientation = HORIZONTAL
    private var alignItems = AlignItems.FLEX_START

    val flexLines: List<FlowLine>
        get() = lines

    /** Items always flow in rows; HORIZONTAL is the only orientation. */
    fun setOrientation(orientation: Int) {
        this.orientation = orientation
        requestLayout()
    }

    /** Where an item sits in a taller line: AlignItems.FLEX_START (top), CENTER or FLEX_END. */
    fun setAlignItems(alignItems: Int) {
        this.alignItems = alignItems
        requestLayout()
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun isAutoMeasureEnabled(): Boolean = autoMeasure

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        lines.clear()
        val right = width - paddingRight
        var x = paddingLeft
        var top = paddingTop
        var lineHeight = 0
        var lineStart = 0
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view) + margins(view, true)
            val h = getDecoratedMeasuredHeight(view) + margins(view, false)
            if (x + w > right && x > paddingLeft) {
                placeLine(lineStart, i, top, lineHeight)
                top += lineHeight
                x = paddingLeft
                lineHeight = 0
                lineStart = i
            }
            val lp = view.layoutParams as RecyclerView.LayoutParams
            layoutDecorated(view, x + lp.leftMargin, top + lp.topMargin,
                x + lp.leftMargin + getDecoratedMeasuredWidth(view), top + lp.topMargin + getDecoratedMeasuredHeight(view))
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        if (state.itemCount > lineStart) placeLine(lineStart, state.itemCount, top, lineHeight)
    }

    /** Records a finished line and moves its shorter items down as alignItems asks. */
    private fun placeLine(from: Int, to: Int, top: Int, height: Int) {
        lines.add(FlowLine(top, height, to - from))
        if (alignItems != AlignItems.CENTER && alignItems != AlignItems.FLEX_END) return
        for (index in 0 until childCount) {
            val view = getChildAt(index) ?: continue
            val position = getPosition(view)
            if (position < from || position >= to) continue
            val space = height - getDecoratedMeasuredHeight(view) - margins(view, false)
            val dy = if (alignItems == AlignItems.CENTER) space / 2 else space
            view.offsetTopAndBottom(dy)
        }
    }

    private fun margins(view: android.view.View, horizontal: Boolean): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        return if (horizontal) lp.leftMargin + lp.rightMargin else lp.topMargin + lp.bottomMargin
    }

    companion object {
        const val HORIZONTAL = 0
    }
}
