package com.pelvalin.vv.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.bumptech.glide.Glide
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.bean.Slogan
import com.pelvalin.vv.handle.URLManager

/**
 * The promotion strip above the home feed, product lists, product detail and the bag: the slogan's
 * images (turning every few seconds when there are several) on its background colour, and, when
 * the slogan asks for a timer, the countdown to the end of the running sale taken from the user
 * info (its title and the seconds left).
 */
class SloganView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val flipper: ViewFlipper
    private val tvTimer: TextView
    private var slogan: Slogan? = null
    /** End of the sale in seconds since the epoch; 0 when no countdown runs. */
    private var endTime = 0L
    private var title = ""

    private val tick = object : Runnable {
        override fun run() {
            if (showTime()) postDelayed(this, 1000)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_slogan, this, true)
        flipper = findViewById(R.id.vf_slogan)
        tvTimer = findViewById(R.id.tv_slogan_timer)
    }

    fun setBannerData(data: Slogan) {
        slogan = data
        setBackgroundColor(parseColor(data.styleConf.background, Color.WHITE))
        tvTimer.setTextColor(parseColor(data.styleConf.textColor, Color.BLACK))
        flipper.stopFlipping()
        flipper.removeAllViews()
        for (item in data.content) {
            val image = ImageView(context)
            image.adjustViewBounds = true
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            flipper.addView(image, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            Glide.with(this).load(URLManager.getImageUrl(item.image)).into(image)
        }
        if (flipper.childCount > 1) flipper.startFlipping()
    }

    /**
     * Starts (or restarts) the countdown from the user info the app holds. Nothing is shown when
     * the slogan has no timer, no user info has arrived yet or the sale is over.
     */
    fun setTimeData() {
        removeCallbacks(tick)
        val info = VVApplication.getInstance().mUserInfo
        if (slogan?.showTimer != true || info == null || info.activityDiffTime <= 0) {
            endTime = 0
            tvTimer.visibility = View.GONE
            return
        }
        // activityDiffTime counts from the server's now_time, both in seconds.
        endTime = info.now_time + info.activityDiffTime
        title = info.slogan
        tvTimer.visibility = View.VISIBLE
        if (showTime()) postDelayed(tick, 1000)
    }

    /** Writes the time left; false once the sale is over. */
    private fun showTime(): Boolean {
        val left = endTime - System.currentTimeMillis() / 1000
        if (endTime == 0L || left <= 0) {
            tvTimer.visibility = View.GONE
            return false
        }
        val days = left / 86400
        val time = String.format("%02d:%02d:%02d", left % 86400 / 3600, left % 3600 / 60, left % 60)
        tvTimer.text = when {
            days > 0 -> resources.getString(R.string.slogan_countdown_days, title, days, time)
            else -> resources.getString(R.string.slogan_countdown, title, time)
        }.trim()
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (endTime > 0) {
            removeCallbacks(tick)
            post(tick)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    private fun parseColor(color: String?, default: Int): Int {
        return try {
            if (color.isNullOrEmpty()) default else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            default
        }
    }
}
