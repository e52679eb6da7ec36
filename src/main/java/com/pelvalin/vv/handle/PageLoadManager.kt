package com.pelvalin.vv.handle

import com.tencent.sonic.sdk.SonicRuntime

/** Accelerated page loading for web views (Sonic). */
object PageLoadManager {
    private val runtime = SonicRuntime()

    fun getSonicRuntime(): SonicRuntime = runtime

    /** Warms the session cache for a page about to open; the stand-in engine keeps no cache, so nothing is fetched ahead. */
    fun preload(url: String) {
    }
}
