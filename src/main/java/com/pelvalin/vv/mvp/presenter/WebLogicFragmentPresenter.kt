/*
 * Drives a WebView for a web fragment: it installs a JavaScript bridge and custom WebViewClient
 * and WebChromeClient objects, sends navigation to native screens, and reports page start, finish
 * and load errors to the view. Callers must call attachActivity first, may call enableACCLoad with
 * a SonicSession, and then call initWebView. With a session and a logged-in user, the session
 * client handles the first load; otherwise the URL goes through loadData. Loads, reloads and
 * in-app URL openings are queued as numbered messages on mHandler, which checks the network before
 * acting. File-chooser callbacks from the page are held until onImageChooserActivityResult passes
 * back the picked image or null.
 */
package com.pelvalin.vv.mvp.presenter

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat

import com.blankj.utilcode.util.ActivityUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.sonic.sdk.SonicSession
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.recycler.pullrefresh.PullToRefreshView
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.BaseWebFragment
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.constant.Js
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.body.HomeLeftBody
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.handle.PageLoadManager
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.handle.load.VVACCSessionClient
import com.pelvalin.vv.mvp.contract.WebFragmentContract
import com.pelvalin.vv.presenter.JSMessageProcessForFragment
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.activity.WebFromH5Activity
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.L

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class WebLogicFragmentPresenter @Inject constructor(val mFragment: BaseWebFragment)
    : BasePresenter<WebFragmentContract.View>(), WebFragmentContract.Presenter {

    /**
     * javascript interfaces
     */
    private var mJsBridge: JavaScriptBridge? = null
    /**
     * URL given to initWebSettings; reload falls back to it when the WebView has no current URL,
     * and injectingJS requires it to be non-null.
     */
    private var mPageUrl: String? = null
    //打开文件选择器返回的文件路径信息的回调
    private var uploadMessage: ValueCallback<Uri>? = null
    //打开文件选择器返回的文件路径信息的回调
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Used by both web clients, the handler and the chooser code, so attachActivity must run
     * before initWebView or any of these callbacks; otherwise reading it throws because it is
     * uninitialized.
     */
    private lateinit var mActivity: PBaseActivity
    private var mSwipeRefreshLayout: PullToRefreshView? = null
    private var mUploadMessage: ValueCallback<Uri>? = null
    private var mWebView: WebView? = null
    private val TAG = "WebLogicFragmentPresenter"
    /**
     * pageHasShown and pageShownError are both reset in onPageStarted. An error recorded by
     * hideWebView stops onPageFinished from marking the page shown and stops onProgressChanged
     * from revealing the WebView.
     */
    private var pageHasShown = false
    private var pageShownError = false

    /**
     * ACC Session for webview
     */
    private var vvACCSession: SonicSession? = null


    /**
     * Must be called before initWebView, because the clients and mHandler read mActivity.
     */
    fun attachActivity(activity: PBaseActivity) {
        mActivity = activity
    }

    /**
     * Only has an effect if called before initWebView; a null session makes initWebView load
     * through loadData instead.
     */
    fun enableACCLoad(session: SonicSession?) {
        vvACCSession = session
    }

    /**
     * Sets mWebView, which mHandler needs before it will act on any message, and registers the
     * bridge under the name Web.JS_BRIDGE so page scripts can call its annotated methods.
     */
    fun initWebSettings(wv: WebView, url: String) {
        mWebView = wv
        mPageUrl = url
        mJsBridge = JavaScriptBridge()
        mWebView!!.addJavascriptInterface(mJsBridge, Web.JS_BRIDGE)
        mWebView!!.webChromeClient = getWebChromeClient()
        mWebView!!.setWebViewClient(getWebViewClient())
    }

    fun initWebView(wv: WebView, url: String, swipeRefreshLayout: com.pelvalin.recycler.pullrefresh.PullToRefreshView? = null) {
        initWebSettings(wv, url)
        wv.clearHistory()
        this.mSwipeRefreshLayout = swipeRefreshLayout
        // The session path is taken only when a session exists and the user is logged in. If the
        // session client is not a VVACCSessionClient, this method loads nothing.
        if (vvACCSession != null && AppUtils.loginStatus) {
            val sessionClient = vvACCSession!!.sessionClient
            if (sessionClient != null && sessionClient is VVACCSessionClient) {
                sessionClient.bindClient(wv)
                sessionClient.clearHistory()
                sessionClient.clientReady()
            }
        } else {
            // Posts message 1, so the actual loadUrl happens later on mHandler after the network
            // check.
            loadData(mPageUrl)
        }
    }

    /**
     * Starts as true and is only ever set to false, so history is cleared on the first
     * visited-history update that this client sees.
     */
    private var needClearHistory = true
    private fun getWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // The request-based overload passes the request URL to the string version, so one
                // routing path serves all API levels.
                return shouldOverrideUrlLoading(view, request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val homePage = URLManager.isHomePage(url)
                Log.d("isHomePage===", homePage.toString() + "+++" + url)
                // Any URL that is neither the home page nor a favorite is always consumed by
                // returning true, so this WebView never navigates to it. For example, a plain link
                // that needs no login and is not mailto opens in WebFromH5Activity.
                if (!homePage && !URLManager.isFavorite(url)) {
                    if (url.startsWith("mailto:")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        val resInfo = VVApplication.getInstance().packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        // The mail intent is started only if some activity can handle it, but the
                        // URL is consumed either way.
                        if (resInfo.isNotEmpty()) {
                            mActivity.startActivity(intent)
                        }
                        return true
                    } else if (goBackHome(url)) {
                        val intent = Intent(mActivity, MainActivity::class.java)
                        intent.putExtra("TAG", "tag_fragment_home_native")
                        mActivity.startActivity(intent)
                        return true
                    } else if (URLManager.isNeedLogin(url)) {
                        // MainActivity gets an UnLogin event over EventBus; any other host opens
                        // the login screen directly.
                        if (mActivity is MainActivity) {
                            EventBus.getDefault().post(MessageEvent("UnLogin"))
                        } else
                            LoginRegisterActivity.start(mActivity, null, "native_intercept", null)
                        return true
                    } else {
                        val intent = Intent(mActivity, WebFromH5Activity::class.java)
                        intent.putExtra(Web.WEB_URL, url)
                        mActivity.startActivity(intent)
                        return true
                    }
                } else {
                    // For home or favorite URLs, URLManager decides. When it returns true, the
                    // page is preloaded and message 3 opens it in a new WebActivity; when it
                    // returns false, this WebView loads the URL itself.
                    val localUrl = URLManager.shouldOverrideUrl(url)
                    if (localUrl) {
                        PageLoadManager.preload(url)
                        sendUrlMessage(3, url)
                    }
                    return localUrl
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                return shouldInterceptRequest(view, request.url.toString())
            }

            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                var response: WebResourceResponse? = null
                // Only URLs that the Sonic runtime accepts are served from the session. The safe
                // cast yields null for any other return type, and a null response lets the WebView
                // fetch the resource normally.
                if (vvACCSession != null && PageLoadManager.getSonicRuntime().isSonicUrl(url)) {
                    response = vvACCSession!!.sessionClient.requestResource(url) as? WebResourceResponse
                }
                return response
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Clears the flags for every new page so an error from the previous page does not
                // block this one.
                pageShownError = false
                pageHasShown = false
                mPresenterView.onPageStarted(url, null)
                L.d(TAG, "onPageStarted: $url")
            }


            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                L.d(TAG, "onPageFinished: $url")
                if (!pageShownError) pageHasShown = true
                // The cookie string is stored both in the private "cookie" preferences file and on
                // the application object; a null cookie leaves the earlier stored value untouched.
                val cookie = CookieManager.getInstance().getCookie(url)
                // only log whether a cookie exists, never its value
                Log.d("get-fragment-cookie====", if (cookie != null) "present" else "null")
                if (cookie != null) {
                    val sp = mActivity.getSharedPreferences("cookie", Context.MODE_PRIVATE).edit()
                    sp.putString("cookie", cookie)
                    sp.commit()
                    VVApplication.getInstance().setCookie(cookie)
                }
            }

            @RequiresApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                val errorCode = error.errorCode
                hideWebView(view, request.url.toString(), errorCode)
                super.onReceivedError(view, request, error)
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                if (view != null) {
                    hideWebView(view, failingUrl, errorCode)
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }


            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                if (needClearHistory) {
                    needClearHistory = false
                    view?.clearHistory()
                }
            }

            fun hideWebView(view: WebView, resUrl: String?, errorCode: Int) {
                Log.d("hideWebView===", "${view.url ?: "null"}----$errorCode----")
                // An error is reported only before the page has shown and only once per page
                // start. It is reported when the network is down, or when the failing URL equals
                // the page URL and the code is one of the four listed. For example, a failed image
                // whose URL differs from view.url is ignored.
                if (!pageHasShown && !pageShownError && (!CommonUtil.isNetworkAvailable(mActivity) || (view.url != null && (view.url == resUrl && (errorCode == -6 || errorCode == -2 || errorCode == -8 || errorCode == -5))))) {
                    L.d(TAG, "onReceivedError")
                    pageShownError = true
                    mPresenterView.onLoadPageError(0, null, null)
                }
            }

        }
    }

    /**
     * Returns exactly what URLManager.isHomePage returns for the URL.
     */
    private fun goBackHome(url: String) = if (URLManager.isHomePage(url)) {
        true
    } else {
        false
    }

    private fun getWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                L.v("Console message:" + consoleMessage.message())
                return super.onConsoleMessage(consoleMessage)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 percent the refresh spinner is always stopped, but the view is notified
                // and the WebView made visible only if no load error was recorded.
                if (newProgress == 100) {
                    mSwipeRefreshLayout?.onFinishLoading()
                    if (!pageShownError) {
                        mPresenterView.onPageFinished(view.url)
                        mWebView!!.visibility = View.VISIBLE
                    }
                }
            }

            /**
             * Keeps the single-URI callback that onImageChooserActivityResult answers, then starts
             * the permission check and image picker.
             */
            fun openFileChooser(valueCallback: ValueCallback<Uri>) {
                uploadMessage = valueCallback
                openImageChooserActivity()
            }

            fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String) {
                L.v("openFileChooser 3.0++")
                openFileChooser(valueCallback)
            }


            override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
                L.v("openFileChooser 4.0++")
                openFileChooser(valueCallback)
            }

            /**
             * Returning true keeps the callback here, so it must later receive onReceiveValue.
             * onImageChooserActivityResultAboveL does that, including with null on cancel or
             * permission denial.
             */
            override fun onShowFileChooser(webView: WebView, uploadMsg: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                L.v("onShowFileChooser")
                uploadMessageAboveL = uploadMsg
                openImageChooserActivity()
                return true
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                // ignore title from HTML by default
            }

            /**
             * The alert is confirmed right after the dialog is shown, so the page script continues
             * without waiting for the user to press OK.
             */
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val dialog = AlertDialog.Builder(mActivity)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(mActivity.getString(R.string.ok).toUpperCase(), DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                        .create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
                val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                button?.setTextColor(Color.DKGRAY)
                result!!.confirm()
                return true
            }
        }
    }

    inner class JavaScriptBridge {

        /**
         * Bridge methods are called from page JavaScript. The message text and the current
         * mWebView are handed to JSMessageProcessForFragment; this throws if mWebView is null.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun receiveJsMessage(msg: String) {
            L.v("receiveJsMessage msg:" + msg)
            JSMessageProcessForFragment(msg, mFragment, mWebView!!).process()
        }

        /**
         * Only logs the data it receives.
         */
        @JavascriptInterface
        fun dispatchCallBack(data: String) {
            L.v("dispatchCallBack data:" + data)
        }

        @JavascriptInterface
        fun injectingJS() {
            // Prepends Js.JAVA_SCRIPT to the contents of the app.js asset and passes the result to
            // loadData, so it is loaded as a URL through message 1.
            val script = Js.JAVA_SCRIPT + CommonUtil.getJsContentFromAssets(mActivity, "app.js")
            L.v("jsMethod    url:" + mPageUrl!!)
            loadData(script)
        }
    }

    /**
     * With the default delay of 0 the message is queued at once; any positive delay is applied in
     * milliseconds.
     */
    private fun sendUrlMessage(what: Int, obj: String, delay: Long = 0L) {
        val msg = Message.obtain()
        msg.obj = obj
        msg.what = what
        if (delay > 0) mHandler.sendMessageDelayed(msg, delay)
        else mHandler.sendMessage(msg)

    }

    private fun processUrl(url: String) {
        // Opens the URL in a new WebActivity; it is reached only through message 3.
        ActivityUtils.startActivity(Intent(mActivity, WebActivity::class.java).apply { putExtra(Web.WEB_URL, url) })
    }

    // 1: load the url, 2: reload the page, 3: open the url in a new WebActivity
    @SuppressLint("HandlerLeak")
    internal var mHandler: Handler = object : Handler() {
        // Messages 1 and 2 report a load error to the view instead of loading when the network is
        // unavailable. Every message is ignored while mWebView is null, and messages 1 and 3 are
        // also ignored unless obj is a String.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    L.e("handle message 1")
                    if (null != mWebView && msg.obj is String) {
                        L.e("handle message 1, has webview has url")
                        if (!CommonUtil.isNetworkAvailable(mActivity)) {
                            L.v("loadData Network is not Available. Url is: " + msg.obj.toString())
                            mPresenterView.onLoadPageError(0, null, null)
                        } else {
                            mWebView!!.loadUrl(msg.obj.toString())
                        }
                    }
                }
                2 -> if (null != mWebView) {
                    if (!CommonUtil.isNetworkAvailable(mActivity)) {
                        L.v("loadData Network is not Available")
                        mPresenterView.onLoadPageError(0, null, null)
                    } else {
                        mWebView!!.reload()
                    }
                }
                3 -> if (null != mWebView && msg.obj is String) {
                    processUrl(msg.obj.toString())
                }
            }
        }
    }

    fun reload() {
        // Reloads the current page if there is one; otherwise it loads mPageUrl directly, without
        // the handler's network check. Any session is then asked to refresh as well.
        if (mWebView?.url != null) mWebView?.reload() else mWebView?.loadUrl(mPageUrl)
        vvACCSession?.refresh()
    }

    /**
     * A null url is ignored, and isShowLoading is not read.
     */
    fun loadData(url: String?, isShowLoading: Boolean = true) {
        if (null != url) {
            sendUrlMessage(1, url)
        }
    }


    /**
     * Creating and executing intent for image chooser
     */
    fun openImageChooserActivity() {
        // Each requested permission produces one emission. If access is granted the picker opens,
        // and its result is expected to reach onImageChooserActivityResult through the host.
        // Either kind of denial answers the pending callback with a canceled result.
        RxPermissions(mActivity).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) {
                        val i = Intent(Intent.ACTION_GET_CONTENT)
                        i.addCategory(Intent.CATEGORY_OPENABLE)
                        // Limits the picker to images, and only openable content is offered.
                        i.type = "image/*"
                        ActivityCompat.startActivityForResult(mActivity, Intent.createChooser(i, "Image Chooser"), Key.IMAGE_CHOOSER_RESULT_CODE, null)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied permission without ask never again
                        L.d(TAG, permission.name + " is denied. More info should be provided.")
                        // On a plain denial the pending callback receives null, so the web view is
                        // told nothing was chosen.
                        onImageChooserActivityResult(Activity.RESULT_CANCELED, null)
                    } else {
                        // Denied permission with ask never again
                        // Need to go to the settings
                        L.d(TAG, permission.name + " is denied.")
                        onImageChooserActivityResult(Activity.RESULT_CANCELED, null)
                    }
                }
    }

    /**
     * 获取资源选择的返回结果
     *
     * @param resultCode
     * @param intent
     */
    fun onImageChooserActivityResult(resultCode: Int, intent: Intent?) {
        // Returns when no callback is waiting. Otherwise the multi-URI callback takes priority,
        // and the single-URI one gets the data URI only when the result is OK and an intent is
        // present, or null otherwise.
        if (uploadMessage == null && uploadMessageAboveL == null) return

        var result = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
        if (uploadMessageAboveL != null) {
            onImageChooserActivityResultAboveL(resultCode, intent)
        } else if (uploadMessage != null) {
            uploadMessage!!.onReceiveValue(result)
            uploadMessage = null
        }
    }

    /**
     * Clears the callback after use so a later chooser result cannot answer it twice.
     */
    fun onImageChooserActivityResultAboveL(resultCode: Int, intent: Intent?) {
        if (uploadMessageAboveL == null) return
        var results: Array<Uri?>? = null
        // A canceled result sends null.
        if (resultCode == Activity.RESULT_OK) {
            var dataString: String? = intent?.dataString
            val clipData: ClipData? = intent?.clipData
            // With multi-select clip data, each item's URI fills one slot; for example, two picked
            // images give an array of two.
            if (clipData != null) {
                val array = arrayOfNulls<Uri>(clipData.itemCount)
                (0..(clipData.itemCount - 1))
                        .forEach {
                            val item = clipData.getItemAt(it)
                            array[it] = item.uri
                        }
                results = array
            }
            // A non-null data string replaces any clip-data array with a single-element array.
            if (dataString != null)
                results = arrayOf(Uri.parse(dataString))
        }
        uploadMessageAboveL?.onReceiveValue(results as Array<Uri>?)
        uploadMessageAboveL = null
    }

    /**
     * Only a response with code 0 and non-null data reaches the view. Failures go to an empty
     * error handler, and the subscription is passed to bindToDestroy with this presenter.
     */
    fun getSideBarData(activity: PBaseActivity) {
        HttpUtil.getBaseData(HomeLeftBody(), HomeLeftDrawBean::class.java).subscribe({ t ->
            if (t.code == 0) {
                val bean = t.data
                if (bean != null) {
                    mPresenterView.onGetSideBarSuccess(bean)
                }
            }
        }, {})
                .bindToDestroy(this)
    }


}
