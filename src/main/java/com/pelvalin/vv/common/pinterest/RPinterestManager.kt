package com.pelvalin.vv.common.pinterest

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.L

class RPinterestManager private constructor() {

    /**
     * The link goes to the Pinterest app when it is installed, else to the web pin form, where
     * the user picks an image of the linked page. With nothing to open it, only a log line is left.
     */
    fun shareImage(activity: Activity, url: String) {
        val intent = if (AppUtils.isPkgInstalled(activity, PINTEREST_PACKAGE)) {
            Intent(Intent.ACTION_SEND).setPackage(PINTEREST_PACKAGE).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(PIN_URL).buildUpon().appendQueryParameter("url", url).build())
        }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            L.e(e.message ?: "")
        }
    }

    companion object {
        private const val PINTEREST_PACKAGE = "com.pinterest"
        private const val PIN_URL = "https://www.pinterest.com/pin/create/button/"
        private val instance = RPinterestManager()

        fun getInstance() = instance
    }
}
