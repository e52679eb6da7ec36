/*
 * Context helpers that reach the app-wide ApiComponent, check for an available active network,
 * read one display dimension in pixels together with its density, and look up the status bar
 * height from system resources.
 */
package com.pelvalin.vv.expansion

import android.content.Context
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.di.component.ApiComponent

fun Context.getMainComponent(): ApiComponent = VVApplication.instance.apiComponent

fun Context.isConnected(): Boolean {
    val connectionManager = getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
    // activeNetworkInfo is null when no network is active, so the null check comes before
    // isAvailable.
    val activeNetwork = connectionManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isAvailable
}

fun Context.getScreenHeight(): ScreenData {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    // Both screen helpers read the default display's metrics afresh on each call and differ only
    // in which dimension they return.
    wm.defaultDisplay.getMetrics(metrics)
    return ScreenData(metrics.heightPixels, metrics.density)
}

fun Context.getScreenWidth(): ScreenData {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val metrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(metrics)
    return ScreenData(metrics.widthPixels, metrics.density)
}

/**
 * 获取系统状态栏的高度
 */
fun Context.getStatusHeight(): Int {
    var statusHeight = 0
    val resourceId: Int = resources.getIdentifier("status_bar_height",
            "dimen", "android")
    // getIdentifier returns 0 when no such resource exists, so the height stays 0 then.
    if (resourceId > 0) {
        statusHeight = resources.getDimensionPixelSize(resourceId)
    }
    return statusHeight
}
