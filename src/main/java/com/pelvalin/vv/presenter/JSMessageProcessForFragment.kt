/*
 * Parses one bridge message, then on the web view's queue picks an action by handlerName. The
 * action opens a screen through the fragment's activity, loads a URL in place, pushes an analytics
 * event, or answers a device id request back into the page.
 */
package com.pelvalin.vv.presenter

import android.content.Intent
import android.webkit.WebView
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.BaseWebFragment
import com.pelvalin.vv.base.constant.Js
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.WebFromH5Activity
import org.json.JSONObject

/**
 * Handles one message that a page sends through the JS bridge (`receiveJsMessage`):
 * `{"handlerName": <a Js name>, "data": {...}, "callbackId": <id>}`. The bridge calls it on a web
 * view thread, so the work is posted to the web view's (main) thread.
 */
class JSMessageProcessForFragment(private val msg: String, private val fragment: BaseWebFragment, private val webView: WebView) {

    fun process() {
        // Malformed JSON throws here, before anything is posted, so the exception reaches the
        // caller of process.
        val json = JSONObject(msg)
        val data = json.optJSONObject("data") ?: JSONObject()
        val callbackId = json.optString("callbackId")
        webView.post {
            // If the fragment is no longer attached to an activity, the whole message is dropped.
            val activity = fragment.activity ?: return@post
            // An unknown or missing handler name matches no branch and is ignored.
            when (json.optString("handlerName")) {
                Js.GET_DEVICE_IDS -> respond(callbackId, JSONObject().put("device_id", VVApplication.getInstance().deviceId_2))
                Js.APP_BACK_HOME_PAGE, Js.GO_TO_ROOT_TAB -> activity.startActivity(Intent(activity, MainActivity::class.java)
                        .putExtra("TAG", "tag_fragment_home_native"))
                Js.LOAD_IN_CURRENT_WINDOW -> webView.loadUrl(data.optString("url"))
                Js.PRESENT_URL -> activity.startActivity(Intent(activity, WebFromH5Activity::class.java)
                        .putExtra(Web.WEB_URL, data.optString("url")))
                Js.APP_LOGIN -> LoginRegisterActivity.start(activity, null, "h5", null)
                Js.ANALYTICS_EVENT -> Analytics.push(data.optString("event"))
            }
        }
    }

    private fun respond(callbackId: String, data: JSONObject) {
        if (callbackId.isEmpty()) return
        // Single quotes in the JSON get a backslash before formatting, so {"n":"it's"} becomes
        // {"n":"it\'s"}.
        webView.loadUrl(String.format(Js.RESPONSE_HANDLER, callbackId, data.toString().replace("'", "\\'")))
    }
}
