package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.R

/**
 * Thin lines between the cells of a grid (between columns and between rows, none at the outer
 * edges); in a plain list, between the rows.
 */
class DividerItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val size = context.resources.getDimensionPixelSize(R.dimen.grid_divider_size)
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.grid_divider) }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val manager = parent.layoutManager
        if (manager is GridLayoutManager) {
            val spans = manager.spanCount
            val lookup = manager.spanSizeLookup
            val spanIndex = lookup.getSpanIndex(position, spans)
            val spanSize = lookup.getSpanSize(position)
            // Each gap is shared by the cells on both sides of it, so all cells keep one width.
            outRect.left = spanIndex * size / spans
            outRect.right = size - (spanIndex + spanSize) * size / spans
            outRect.top = if (lookup.getSpanGroupIndex(position, spans) > 0) size else 0
        } else if (position > 0) {
            outRect.top = size
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val manager = parent.layoutManager ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = manager.getDecoratedLeft(child)
            val top = manager.getDecoratedTop(child)
            val right = manager.getDecoratedRight(child)
            val bottom = manager.getDecoratedBottom(child)
            // The decoration's share around the cell is painted; the cell itself covers the rest.
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), child.top.toFloat(), paint)
            c.drawRect(left.toFloat(), child.top.toFloat(), child.left.toFloat(), child.bottom.toFloat(), paint)
            c.drawRect(child.right.toFloat(), child.top.toFloat(), right.toFloat(), child.bottom.toFloat(), paint)
            c.drawRect(left.toFloat(), child.bottom.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
