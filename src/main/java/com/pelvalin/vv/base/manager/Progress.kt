package com.pelvalin.vv.base.manager

import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.FileOutputStream
import java.io.IOException

/**
 * Downloads url into the file at path on the calling thread, reporting to listener as it goes.
 */
class Progress(private val url: String, private val path: String, private val listener: ResultListener) : Runnable {

    interface ResultListener {
        /** sum is -1 when the server gives no length. */
        fun onLoading(cur_progress: Long, sum: Long)

        /** The answer came and the file is about to be written. */
        fun onSaveFile()

        fun onSuccess()
        fun onError(msg: String)
    }

    override fun run() {
        try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    listener.onError("HTTP " + response.code())
                    return
                }
                val sum = body.contentLength()
                listener.onSaveFile()
                FileOutputStream(path).use { out ->
                    val input = body.byteStream()
                    val buffer = ByteArray(8192)
                    var read = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n == -1) break
                        out.write(buffer, 0, n)
                        read += n
                        listener.onLoading(read, sum)
                    }
                }
            }
            listener.onSuccess()
        } catch (e: IOException) {
            listener.onError(e.message ?: e.toString())
        }
    }
}
