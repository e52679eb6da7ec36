package com.pelvalin.vv.utils

import java.security.MessageDigest

object Md5Util {
    /** the md5 of the text's UTF-8 bytes, 32 lower-case hex digits */
    fun getMd5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
