/*
 * Draws a centred row of equal dots, one per item given to setNumber, and fills the dot at
 * setPosition with the selected colour. The measured size fits the dots plus padding; for example,
 * 3 dots of 8 px with 8 px gaps need 3*8 + 2*8 = 40 px of width.
 */
package com.pelvalin.vv.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.pelvalin.vv.R

/**
 * A row of dots under a banner carousel, one per banner; the dot of the banner in view is filled.
 */
class BannerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val dotSize = resources.getDimensionPixelSize(R.dimen.banner_indicator_dot)
    /**
     * The space between dots equals one dot's size.
     */
    private val gap = dotSize
    private val normalPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.banner_indicator_normal)
    }
    private val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.banner_indicator_selected)
    }
    private var number = 0
    private var position = 0

    fun setNumber(number: Int) {
        this.number = number
        // A new count changes the width, so a new layout is requested as well as a redraw.
        requestLayout()
        invalidate()
    }

    fun setPosition(position: Int) {
        this.position = position
        // A position change keeps the size, so only a redraw is needed.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero dots measure to the padding alone, and the height is always one dot plus padding.
        val width = paddingLeft + paddingRight + (if (number > 0) number * dotSize + (number - 1) * gap else 0)
        val height = paddingTop + paddingBottom + dotSize
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        // A zero or negative count draws nothing.
        if (number <= 0) return
        val total = number * dotSize + (number - 1) * gap
        // x starts at the first dot's centre, with the row centred in the view's full width.
        var x = (width - total) / 2f + dotSize / 2f
        val y = height / 2f
        for (i in 0 until number) {
            // A position outside 0 until number leaves every dot unfilled.
            canvas.drawCircle(x, y, dotSize / 2f, if (i == position) selectedPaint else normalPaint)
            x += dotSize + gap
        }
    }
}
