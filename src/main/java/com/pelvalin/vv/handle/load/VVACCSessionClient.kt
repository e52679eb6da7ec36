package com.pelvalin.vv.handle.load

import android.os.Bundle
import android.webkit.WebView
import com.tencent.sonic.sdk.SonicSessionClient

/** The web view side of an accelerated page session: the session loads its pages into the bound web view. */
class VVACCSessionClient : SonicSessionClient() {
    private var webView: WebView? = null

    fun bindClient(webView: WebView) {
        this.webView = webView
    }

    fun clearHistory() {
        webView?.clearHistory()
    }

    override fun loadUrl(url: String, extraData: Bundle?) {
        webView?.loadUrl(url)
    }
}
