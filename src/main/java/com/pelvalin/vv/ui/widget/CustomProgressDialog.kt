package com.pelvalin.vv.ui.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import com.pelvalin.vv.R

/**
 * A small centred loading box (spinner and message). One box at a time for the whole app:
 * showLoading replaces the box shown before, stopLoading closes it.
 */
class CustomProgressDialog(context: Context) : Dialog(context) {

    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.widget_custom_progress)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_loading_message).text = message
    }

    companion object {
        private var dialog: CustomProgressDialog? = null

        /** The "loading" message; back closes it. */
        fun showLoading(context: Context) {
            showLoading(context, context.getString(R.string.loading), true)
        }

        fun showLoading(context: Context, msg: String, cancelable: Boolean) {
            stopLoading()
            // A finishing activity has no window left to show the box in.
            if (context is Activity && context.isFinishing) return
            dialog = CustomProgressDialog(context).apply {
                message = msg
                setCancelable(cancelable)
                setCanceledOnTouchOutside(false)
                show()
            }
        }

        fun stopLoading() {
            dialog?.let {
                if (it.isShowing) it.dismiss()
            }
            dialog = null
        }
    }
}
