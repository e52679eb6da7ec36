/*
 * String helpers that turn a relative path into a full web URL under the home page for the user's
 * language, and hash a string through Md5Util.
 */
package com.pelvalin.vv.expansion

import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.Md5Util
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * 将在浏览器中显示的链接进行重新组合
 */
fun String.getWebViewUrl(): String {
    return if (!startsWith("https://") && !startsWith("http://")) {
        // Drops the first two-letter path segment, e.g. "/en/about" becomes "/about", then "about"
        // after trimming, before the current language is inserted.
        val regex = Regex("/+[a-z]{2}/+", RegexOption.IGNORE_CASE)
        val singleHost = regex.replaceFirst(this, "/")
        Host.HTTPS + Page.HOME + "/" + AppUtils.userLanguage + "/" + singleHost.trimStart('/')
    } else {
        this
    }
}

/**
 * 获取字符串的md5值
 * @return String
 */
fun String.md5(): String {
    return Md5Util.getMd5(this)
}
