package com.pelvalin.vv.handle

import android.net.Uri
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.utils.AppUtils

object URLManager {

    /** The site's base url for the user's language (https://<home>/<lang>/), set when MainActivity sets its base urls. */
    private var baseAppUrl = ""

    private val LANG_SEGMENT = Regex("^[a-z]{2}(/|$)", RegexOption.IGNORE_CASE)

    fun handleBaseAppUrl(url: String) {
        baseAppUrl = url
    }

    /**
     * Absolute urls are kept as they are; a relative path (goods/1001/black-1.jpg) resolves on the shop's host,
     * behind the size segment when one is given: https://<home>/s237/goods/1001/black-1.jpg.
     */
    fun getImageUrl(url: String, size: String = ""): String {
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        val path = url.trimStart('/')
        return Host.HTTPS + Page.HOME + "/" + if (size.isEmpty()) path else "$size/$path"
    }

    /** Gallery and ticket images, full size. */
    fun getTicketImageUrl(url: String) = getImageUrl(url)

    /** Images of operation messages, full size. */
    fun getOperationImageUrl(url: String) = getImageUrl(url)

    /** The home page of the site in any language, or the app's open link. */
    fun isHomePage(url: String) = pagePath(url).let { it == "" || it == "app/open.php" }

    fun isCart(url: String) = pagePath(url) == "cart.php"

    fun isFavorite(url: String) = pagePath(url) == "wishlist.php"

    /** Account pages and checkout while nobody is logged in. */
    fun isNeedLogin(url: String) = !AppUtils.loginStatus &&
            pagePath(url)?.let { it.startsWith("account/") || it == "checkout.php" } == true

    /** Of the home and wishlist pages, the wishlist opens in its own screen; the home page loads in place. */
    fun shouldOverrideUrl(url: String) = isFavorite(url)

    /** The path of a page of the site without its language segment, or null for a url of another host. */
    private fun pagePath(url: String): String? {
        val uri = Uri.parse(url)
        val host = Uri.parse(baseAppUrl).authority
        if (host == null || !host.equals(uri.authority, true)) return null
        return (uri.path ?: "").trim('/').replaceFirst(LANG_SEGMENT, "")
    }
}
