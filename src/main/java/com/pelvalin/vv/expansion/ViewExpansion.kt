/*
 * View helpers that hide the soft keyboard for the view's window, and attach a click handler that
 * drops repeated taps and shows a no-connection toast instead of calling the listener when the
 * network is unavailable.
 */
package com.pelvalin.vv.expansion

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.jakewharton.rxbinding.view.RxView
import com.pelvalin.vv.R
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.UIUtils
import java.util.concurrent.TimeUnit

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Top-level form exposed to Java as clickView, delegating to View.click.
 */
@JvmName("clickView")
fun click(view: View, clickListener: View.OnClickListener) = view.click(clickListener)

fun View.click(clickListener: View.OnClickListener) {
    RxView.clicks(this)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                // The network is checked at click time, so the listener never runs while offline.
                if (!CommonUtil.isNetworkAvailable(context)) {
                    UIUtils.showCustomToast(context,
                            R.layout.view_net_error_toast, Toast.LENGTH_SHORT,
                            resources.getString(R.string.no_internet_connection))
                    return@subscribe
                }

                clickListener.onClick(this)
            }
}
