package com.pelvalin.vv.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid inside a list row: it is as tall as all its rows and never scrolls up or down itself, so
 * the list around it does.
 */
class WrappableGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun canScrollVertically(): Boolean = false
}
