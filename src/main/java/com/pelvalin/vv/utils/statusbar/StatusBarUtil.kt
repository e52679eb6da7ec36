/*
 * Sets the status bar colour, after the flag that lets the window draw system bar backgrounds,
 * without which the colour would not show.
 */
package com.pelvalin.vv.utils.statusbar

import android.app.Activity
import android.view.WindowManager

object StatusBarUtil {

    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }
}
