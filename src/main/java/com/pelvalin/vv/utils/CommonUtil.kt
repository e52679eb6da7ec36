/*
 * Forwards the network check and md5 hashing to other helpers, and reads a whole asset file into a
 * string.
 */
package com.pelvalin.vv.utils

import android.content.Context
import com.pelvalin.retrofit.utils.AppUtil

object CommonUtil {
    fun isNetworkAvailable(context: Context) = AppUtil.isNetworkAvailable(context)

    fun md5(text: String) = Md5Util.getMd5(text)

    /** the text of a file in assets */
    fun getJsContentFromAssets(context: Context, name: String) = context.assets.open(name).bufferedReader().use { it.readText() }
}
