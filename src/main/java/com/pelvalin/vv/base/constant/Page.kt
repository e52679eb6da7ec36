/*
 * Provides the home and app urls. Each getter returns the redirect url held on MApplication when
 * it is non-empty, and otherwise a default read from AppConfig at init. Setters only replace that
 * default, so an active redirect keeps overriding any value assigned here.
 */
package com.pelvalin.vv.base.constant

import android.text.TextUtils
import com.pelvalin.base.framework.MApplication
import com.pelvalin.vv.AppConfig

/**
 * Description: 这是一个常用的地址池
 */
object Page {
    var HOME: String
        get() {
            // a redirect url, when set, takes precedence over the configured one
            val cacheHome = MApplication.redirect_url
            return if (TextUtils.isEmpty(cacheHome)) defaultHome else cacheHome

        }
        set(value) {
            // Compares against the getter, so while a redirect is active, assigning the redirect's
            // own value is skipped and the default stays unchanged.
            if (HOME == value) {
                return
            }
            defaultHome = value
        }
    var APP_URL: String
        get() {
            val cacheAppUrl = MApplication.redirect_app_url
            return if (TextUtils.isEmpty(cacheAppUrl)) defaultAppUrl else cacheAppUrl

        }
        set(value) {
            if (APP_URL == value) {
                return
            }
            defaultAppUrl = value
        }

    private var defaultHome = AppConfig.webURL

    private var defaultAppUrl = AppConfig.appURL

    /**
     * A relative path with a query and a fragment, meant to be appended to a base url.
     */
    val FAQ_1 = "about/contact_us.php?support=1#sc_transit_track_delivery"
}
