package com.pelvalin.vv.common.twitter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.pelvalin.vv.common.share.Mode
import com.pelvalin.vv.common.share.RSharePlatform
import com.pelvalin.vv.common.share.ShareState
import com.pelvalin.vv.utils.AppUtils
import java.io.File
import java.io.FileOutputStream

class RTwitterManager private constructor() {

    /**
     * In Native mode with the Twitter app installed, the text, link and image go to the app;
     * otherwise the web tweet composer opens with the text and link. The callback tells whether
     * a screen took the share, not whether it was posted.
     */
    fun share(activity: Activity, url: String, title: String, image: Bitmap?, text: String, mode: Mode,
              callback: (platform: RSharePlatform, state: ShareState, message: String?) -> Unit) {
        val intent = if (mode == Mode.Native && AppUtils.isPkgInstalled(activity, TWITTER_PACKAGE)) {
            val send = Intent(Intent.ACTION_SEND).setPackage(TWITTER_PACKAGE).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, "$text $url")
            if (image != null) send.setType("image/*").putExtra(Intent.EXTRA_STREAM, imageUri(activity, image))
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            send
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(TWEET_URL).buildUpon()
                    .appendQueryParameter("text", text).appendQueryParameter("url", url).build())
        }
        try {
            activity.startActivity(intent)
            callback(RSharePlatform.Twitter, ShareState.Success, null)
        } catch (e: ActivityNotFoundException) {
            callback(RSharePlatform.Twitter, ShareState.Failure, e.message)
        }
    }

    /** The image is written to the cache as share/twitter.png (replacing the last one) and handed out through the FileProvider. */
    private fun imageUri(activity: Activity, image: Bitmap): Uri {
        val file = File(activity.cacheDir, "share/twitter.png")
        file.parentFile!!.mkdirs()
        FileOutputStream(file).use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", file)
    }

    companion object {
        private const val TWITTER_PACKAGE = "com.twitter.android"
        private const val TWEET_URL = "https://twitter.com/intent/tweet"
        private val instance = RTwitterManager()

        fun getInstance() = instance
    }
}
