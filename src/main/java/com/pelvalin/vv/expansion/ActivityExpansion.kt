/*
 * Toggles an Activity's fullscreen behaviour by clearing or setting FLAG_FORCE_NOT_FULLSCREEN on
 * its window attributes.
 */
package com.pelvalin.vv.expansion

import android.app.Activity
import android.view.WindowManager

fun Activity.setFullscreen(fullscreen: Boolean) {
    val window = window
    val attrs = window.attributes
    if (fullscreen) {
        attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN.inv()
    } else {
        attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
    }
    // Reassigning the attributes is what applies the changed flags to the window.
    this.window.attributes = attrs
}
