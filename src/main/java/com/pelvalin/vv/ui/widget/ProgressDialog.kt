package com.pelvalin.vv.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.event.ProgressEvent

/**
 * Shows how far the app update download has got: a bar, the percentage and the bytes read of the
 * total. It closes itself when the download reaches 100%.
 */
class ProgressDialog(context: Context) : Dialog(context) {

    private lateinit var progressBar: ProgressBar
    private lateinit var tvPercent: TextView
    private lateinit var tvSize: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.widget_progress_dialog)
        setCancelable(false)
        progressBar = findViewById(R.id.pb_download)
        tvPercent = findViewById(R.id.tv_download_percent)
        tvSize = findViewById(R.id.tv_download_size)
        progressBar.max = 100
    }

    fun setProgress(event: ProgressEvent) {
        // The views exist only once the dialog has been shown.
        if (!::progressBar.isInitialized) return
        val progress = event.progress.coerceIn(0, 100)
        progressBar.progress = progress
        tvPercent.text = "$progress%"
        tvSize.text = "${Formatter.formatFileSize(context, event.read)} / ${Formatter.formatFileSize(context, event.contentLen)}"
        if (progress >= 100 && isShowing) {
            dismiss()
        }
    }
}
