package com.pelvalin.vv.ui.widget

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Gives the pager depth: the page in the middle is full size, and pages shrink (to 85%) the
 * further they sit to either side. Transparency is left to the screen.
 */
class DepthTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val distance = Math.min(1f, Math.abs(position))
        val scale = 1f - (1f - MIN_SCALE) * distance
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        private const val MIN_SCALE = 0.85f
    }
}
