/*
 * Defines names for the web bridge: the asset script url, javascript templates that call the
 * bridge with two quoted arguments, and the message and event names exchanged with the page.
 */
package com.pelvalin.vv.base.constant

object Js {
    val ANDROID_JS = "file:///android_asset/android.js"
    val JAVA_SCRIPT = "javascript:"
    /**
     * Fill it with String.format. For example, format(RESPONSE_HANDLER, "id", "data") ends in
     * responseHandler('id','data').
     */
    val RESPONSE_HANDLER = JAVA_SCRIPT + "window.TXWebKitJavascriptBridge.responseHandler('%s','%s')"
    val DISPATCH_MESSAGE = JAVA_SCRIPT + "window.TXWebKitJavascriptBridge.dispatchMessage('%s','%s')"

    val GET_DEVICE_IDS = "GetDeviceIDs"
    val APP_BACK_HOME_PAGE = "AppBackHomePage"
    val FACEBOOK_LOGIN = "facebookLogin"
    val LOAD_IN_CURRENT_WINDOW = "loadInCurrentWindow"
    val WEBVIEW_DID_APPEAR = "webViewDidAppear"
    val APP_LOGIN = "appLogin"
    val APP_LOGOUT = "appLogout"
    val SWITCH_CURRENCY = "switchCurrency"

    //m站回到原生第一个选项卡
    val GO_TO_ROOT_TAB = "GoToRootTab"
    // 分析平台
    val ANALYTICS_EVENT = "AnalyticsEvent"

    val EVENT_APP_LOGIN = "app_login"//AnalyticsEvent
    val EVENT_APP_SIGNUP = "app_SignUp"//AnalyticsEvent

    /**
     * js方法名
     */
    val ON_DATA_BACK = "OnDataBack"
    val REQUEST_DATA = "RequestData"

    //登录成功发送消息通知H5
    val LOGIN_SUCCESS = "LogInSuccess"

    val PRESENT_URL = "present_url"
    val PRESENTED_URL_CANCEL_CLOSEWARNING = "presented_url_cancel_closewarning"

    /**
     * Form field names that index the first and second entries of fileList.
     */
    val REVIEW_IMAGE1 = "fileList[0]"
    val REVIEW_IMAGE2 = "fileList[1]"
}
