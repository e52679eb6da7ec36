/*
 * Keeps one token cookie alive per domain in a fixed list, in both the persisted OkHttp cookie
 * store and the WebView cookie jar. It also reads the WebView cookies of one URL into a key-value
 * map. generateCookie is static and works only on stored cookies. An instance fills cookiesMap
 * through refreshCookie, and the getters read that map, so they return only defaults until
 * refreshCookie has run.
 */
package com.pelvalin.vv.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.CookieManager
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import okhttp3.Cookie

/**
 * 保存cookie
 */

class CookieUpdateManager {


    companion object {

        val TAG: String = CookieUpdateManager::class.java.simpleName

        private var GENERATE_COOKIE_NAME = "VV_TOKEN"

        /**
         * 目前生成cookie的域名表
         *
         */
        private val cookie_domains = listOf(
                "chicseven.com",
                "chicseven.co.uk",
                "chicseven.com.mx",
                "chicseven.cz",
                "chicseven.de",
                "chicseven.es",
                "chicseven.fr",
                "chicseven.hu",
                "chicseven.it",
                "chicseven.nl",
                "chicseven.pl",
                "chicseven.ro"
        )

        /**
         * 生成cookie
         */
        fun generateCookie(context: Context) {
            val cookieStore = SharedPrefsCookiePersistor(context)
            val cookies = cookieStore.loadAll()
            val vvCookies = ArrayList<Cookie>()
            val deadCookies = ArrayList<Cookie>()

            var currentTime = System.currentTimeMillis()

            // Expiry for newly built cookies: 30 days (2,592,000,000 ms) after the moment this
            // call started.
            val cookieExpireTime = 30L * 24 * 60 * 60 * 1000 + currentTime

            // Splits stored cookies into expired ones, to delete, and unexpired ones carrying the
            // token name, to reuse; unexpired cookies with other names stay untouched.
            cookies.forEach { cookie ->
                if (cookie.expiresAt() < currentTime) {
                    deadCookies.add(cookie)
                } else {
                    if (cookie.name() == GENERATE_COOKIE_NAME) {
                        vvCookies.add(cookie)
                    }
                }
            }

            // Purges expired cookies of every name from persistent storage, not only token
            // cookies.
            cookieStore.removeAll(deadCookies)

            // For each listed domain without a live token cookie, builds a new one, so afterwards
            // vvCookies covers every listed domain.
            cookie_domains.forEach { domain ->
                var vvCookie: Cookie? = null
                vvCookies.forEach {
                    if (domain == it.domain()) {
                        vvCookie = it
                        return@forEach
                    }
                }
                if (vvCookie == null) {
                    val deviceId = VVApplication.instance.deviceId_2
                    // The seed mixes domain, start time and device id, so each domain gets a
                    // different value; the result is hashed a second time below.
                    val value = CommonUtil.md5(domain + currentTime + deviceId)
                    val newCookie = Cookie.Builder().name(GENERATE_COOKIE_NAME)
                            .domain(domain)
                            .expiresAt(cookieExpireTime)
                            .value(CommonUtil.md5(value))
                            .build()

                    vvCookies.add(newCookie)
                }
            }

            val cookieManager = CookieManager.getInstance()
            vvCookies.forEach {
                cookieManager.setCookie("https://www." + it.domain(), it.toString())
            }

            cookieStore.saveAll(vvCookies)

        }
    }

    /**
     * Last parsed cookie pairs. It is replaced whole when the URL has a non-empty cookie string,
     * and kept as is when the URL has none.
     */
    private val cookiesMap = HashMap<String, String>()

    private var isLoginInited = false


    /**
     * Returns 0 when the cart cookie is absent, empty or not a valid integer, e.g. "3" gives 3 and
     * "abc" gives 0.
     */
    fun getCartQuantityInCookie(): Int {
        val cartQuantity = cookiesMap[Key.CART_QUANTITY_IN_COOKIE] ?: ""
        return if (TextUtils.isEmpty(cartQuantity)) 0 else {
            try {
                cartQuantity.toInt()
            } catch (e: Exception) {
                0
            }
        }
    }

    /**
     * 获取cookies中的userid
     */
    fun getUserIdInCookie() = cookiesMap["post_id"] ?: ""


    /**
     * 处理cookie
     */
    private fun handleCookies(url: String) {
        val cookies = CookieManager.getInstance().getCookie(url)
        if (!TextUtils.isEmpty(cookies)) {
            // Strips all whitespace, values included, then splits on ";", e.g. "a=1; b=x y" gives
            // ["a=1", "b=xy"].
            val valueArray = cookies.replace("\\s*".toRegex(), "").split(";".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            if (valueArray.isNotEmpty()) {
                cookiesMap.clear()
                valueArray.forEach {
                    // Splits at the first "=", so a value may itself contain "=", e.g. "k=a=b"
                    // gives key k and value a=b.
                    val index = it.indexOf("=")
                    val key = it.substring(0, index)
                    val value = it.substring(index + 1, it.length)
                    Log.v("cookie", "key>$key,value>$value")
                    cookiesMap.put(key, value)
                }
            }

        }
    }

    /**
     * Parses the URL's cookies first, so the user id passed on comes from this URL's cookies, or
     * from the previous ones if it had none.
     */
    fun refreshCookie(url: String) {
        handleCookies(url)
        refreshLoginStatus(cookiesMap["post_id"] ?: "")

    }

    private fun refreshCartQuantity(shopCart: String) {
        if (TextUtils.isEmpty(shopCart)) {
            checkNotifyCart(0)
        } else {
            try {
                checkNotifyCart(shopCart.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun checkNotifyCart(cartCount: Int) {
    }

    private fun refreshLoginStatus(userId: String) {
    }
}
