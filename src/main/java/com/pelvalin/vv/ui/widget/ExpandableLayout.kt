/*
 * Keeps an expansion fraction from 0 to 1, and onMeasure uses it to place the height between the
 * folded and full height. setExpanded cancels any running animation, then either jumps to the
 * target or animates toward it over 300 ms. Each step goes through setExpansion, which asks for a
 * new layout. onLayout compares each new height with the last one and reports the difference to
 * the listener.
 */
package com.pelvalin.vv.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Folds its content to a minimum height (none by default) and unfolds it to its full height,
 * animated or at once. It starts folded. While its height changes, the scroll listener hears by
 * how many pixels.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface onScrollChangeListener {
        /** The layout grew (positive) or shrank (negative) by delta pixels. */
        fun onScrollChanged(delta: Float)
    }

    /** 0 folded, 1 unfolded. */
    private var expansion = 0f
    /**
     * Capped by the full content height in onMeasure, so a larger value just shows everything.
     */
    private var minHeightPx = 0
    private var animator: ValueAnimator? = null
    private var scrollListener: onScrollChangeListener? = null
    /**
     * -1 means not laid out yet, so the first layout reports no change.
     */
    private var lastHeight = -1

    var isExpanded: Boolean = false
        private set

    fun setMinHeight(height: Int) {
        minHeightPx = height
        requestLayout()
    }

    fun setOnScrollChangeListener(listener: onScrollChangeListener) {
        scrollListener = listener
    }

    fun expand() {
        expand(true)
    }

    fun expand(animate: Boolean) {
        setExpanded(true, animate)
    }

    fun collapse() {
        collapse(true)
    }

    fun collapse(animate: Boolean) {
        setExpanded(false, animate)
    }

    private fun setExpanded(expanded: Boolean, animate: Boolean) {
        // Set right away, before any animation finishes.
        isExpanded = expanded
        val target = if (expanded) 1f else 0f
        animator?.cancel()
        animator = null
        // With no layout there is no height to animate from, so it jumps.
        if (!animate || !isLaidOut) {
            setExpansion(target)
            return
        }
        // Starts from the current fraction, so a reversal midway goes on from where it stopped.
        animator = ValueAnimator.ofFloat(expansion, target).apply {
            duration = 300
            addUpdateListener { setExpansion(it.animatedValue as Float) }
            start()
        }
    }

    private fun setExpansion(value: Float) {
        // An unchanged value asks for no new layout.
        if (expansion == value) return
        expansion = value
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val full = measuredHeight
        val folded = minOf(minHeightPx, full)
        // For example, full 400, minimum 100 and expansion 0.5 give 100 + round(300 × 0.5) = 250.
        val height = folded + Math.round((full - folded) * expansion)
        setMeasuredDimension(measuredWidth, height)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val height = bottom - top
        if (lastHeight >= 0 && height != lastHeight) {
            // For example, heights 250 then 280 report +30; shrinking reports a negative delta.
            scrollListener?.onScrollChanged((height - lastHeight).toFloat())
        }
        lastHeight = height
    }

    override fun onDetachedFromWindow() {
        // Stops updates after removal; the fraction stays where the animation stopped.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
