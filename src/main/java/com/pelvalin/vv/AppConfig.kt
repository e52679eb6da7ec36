/*
 * Holds app-wide settings. Debug and prefetch flags come from BuildConfig. Environment, hosts,
 * application id, deep-link scheme and domain are defaults that only this object can change.
 */
package com.pelvalin.vv

object AppConfig{
    val  debug = BuildConfig.IS_DEBUG
    var env = "prod"
        private set
    var webURL = "www.store.example"
        private set
    var appURL = "app.store.example"
        private set
    val  prefetch = BuildConfig.PRE_FETCH
    var APPLICATION_ID = "com.chicseven.vv"
        private set
    val sites = setOf("en", "de", "fr", "es", "se", "no", "it", "pt", "da", "fi", "nl", "pl", "cs", "ro", "hu", "el", "tr", "ru", "uk")
    var DEEP_LINK_SCHEME = "chicseven://"
        private set
    var APP_DOMAIN: String  = "chicseven"
        private set

}
