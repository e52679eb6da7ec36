/*
 * Exercises the app's web screens against the shop server. open builds a web screen for a URL and
 * waits until its WebView has loaded that URL. bridge delivers a JSON message to the JavaScript
 * interface registered under Web.JS_BRIDGE, off the main thread. The tests cover cookie saving and
 * back navigation, the bridge handlers, which links the WebViewClient intercepts, deep links into
 * MainActivity, and the file chooser result reaching the page.
 */
package com.pelvalin.vv

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.presenter.WebLogicFragmentPresenter
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.activity.WebFromH5Activity
import com.pelvalin.vv.ui.activity.WebWithTitleBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The web screens, their presenter, the JS bridge and the native links; deep links to a page. */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /**
     * Pages are addressed under HttpManager.BASE_URL, which ShopServer.pointAppAtIt sets before
     * each test.
     */
    private fun page(path: String) = HttpManager.BASE_URL + path

    private fun <T : Activity> open(type: Class<T>, url: String): Pair<T, WebView> {
        // Every screen opened this way is asked for a title bar through HAS_TITLE.
        val screen = Robolectric.buildActivity(type, Intent(app, type).putExtra(Web.WEB_URL, url).putExtra(Web.HAS_TITLE, true)).setup().get()
        val web = screen.findViewById<WebView>(R.id.web_view)
        // Returns only once the first URL has loaded, so a test starts from a known page.
        assertEquals(url, waitFor { shadowOf(web).lastLoadedUrl })
        return screen to web
    }

    /** Calls the bridge as the web view does: on its own thread. */
    private fun bridge(web: WebView, message: String) {
        // Fetches the presenter's bridge object that the screen registered on the web view.
        val js = shadowOf(web).getJavascriptInterface(Web.JS_BRIDGE) as WebLogicFragmentPresenter.JavaScriptBridge
        // join blocks until receiveJsMessage has returned. The effects still show up on the main
        // thread, so the tests poll for them with waitFor.
        Thread { js.receiveJsMessage(message) }.apply { start(); join() }
    }

    @Test
    fun pageLoadsKeepsItsCookieAndBackFollowsThePageHistory() {
        val (screen, web) = open(WebWithTitleBarActivity::class.java, page("about/help.php"))
        // The title-bar screen must provide an action bar.
        assertTrue(screen.supportActionBar != null)
        CookieManager.getInstance().setCookie(page("about/help.php"), "SHOPSID=s1")
        // After onPageFinished, the cookie manager's cookie for the page is copied into the
        // "cookie" preferences under the key "cookie".
        shadowOf(web).webViewClient.onPageFinished(web, page("about/help.php"))
        assertEquals(CookieManager.getInstance().getCookie(page("about/help.php")),
                app.getSharedPreferences("cookie", Context.MODE_PRIVATE).getString("cookie", null))

        // loadInCurrentWindow loads the given URL in the same web view instead of starting a
        // screen.
        bridge(web, """{"handlerName":"loadInCurrentWindow","data":{"url":"${page("about/shipping.php")}"}}""")
        assertEquals(page("about/shipping.php"), waitFor { shadowOf(web).lastLoadedUrl?.takeIf { it.endsWith("shipping.php") } })
        // the web view records its visited pages
        shadowOf(web).pushEntryToHistory(page("about/help.php"))
        shadowOf(web).pushEntryToHistory(page("about/shipping.php"))
        // With history present, the first back press calls goBack once and the screen stays open.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        assertEquals(1, shadowOf(web).goBackInvocations)
        // The second back press finishes the screen instead.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun bridgeMessagesAnswerOpenScreensAndCountEvents() {
        val (screen, web) = open(WebActivity::class.java, page("about/help.php"))
        // GetDeviceIDs answers by loading a URL that holds the callback id cb7 and the app's
        // deviceId_2.
        bridge(web, """{"handlerName":"GetDeviceIDs","data":{},"callbackId":"cb7"}""")
        val answer = waitFor { shadowOf(web).lastLoadedUrl?.takeIf { it.contains("cb7") } }!!
        assertTrue(answer, answer.contains(VVApplication.getInstance().deviceId_2))

        // present_url opens the page in a new WebFromH5Activity and passes the URL in WEB_URL.
        bridge(web, """{"handlerName":"present_url","data":{"url":"${page("about/size.php")}"}}""")
        val other = waitFor { shadowOf(screen).nextStartedActivity }!!
        assertEquals(WebFromH5Activity::class.java.name, other.component!!.className)
        assertEquals(page("about/size.php"), other.getStringExtra(Web.WEB_URL))

        // appLogin starts the sign-in screen.
        bridge(web, """{"handlerName":"appLogin","data":{}}""")
        assertEquals(LoginRegisterActivity::class.java.name, waitFor { shadowOf(screen).nextStartedActivity }!!.component!!.className)

        // AnalyticsEvent is checked through Robolectric's log for the FirebaseAnalytics tag, which
        // must hold an entry starting with the event name.
        bridge(web, """{"handlerName":"AnalyticsEvent","data":{"event":"h5_banner_click"}}""")
        assertTrue(waitFor { ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("event h5_banner_click") }.takeIf { it } } == true)
    }

    @Test
    fun linksTheAppHandlesOpenTheirScreens() {
        val main = main()
        val (screen, web) = open(WebActivity::class.java, page("about/help.php"))
        val client = shadowOf(web).webViewClient
        // Clears earlier started activities and asserts that the client intercepts the URL. It
        // then waits up to 2000 ms for a screen it starts; null means intercepted with nothing
        // started.
        fun opens(url: String): Intent? {
            shadowOf(app).clearNextStartedActivities()
            assertTrue(url, client.shouldOverrideUrlLoading(web, url))
            return waitFor(2000) { shadowOf(screen).nextStartedActivity }
        }
        // the home page, in any language, loads in place
        assertFalse(client.shouldOverrideUrlLoading(web, page("")))
        // Replacing the /en/ language segment with /fr/ still counts as the home page and loads in
        // place.
        assertFalse(client.shouldOverrideUrlLoading(web, HttpManager.BASE_URL.replace("/en/", "/fr/")))
        // As a guest, the orders and checkout pages lead to sign-in.
        assertEquals(LoginRegisterActivity::class.java.name, opens(page("account/orders.php"))!!.component!!.className)
        assertEquals(LoginRegisterActivity::class.java.name, opens(page("checkout.php"))!!.component!!.className)
        // The wishlist start is looked for on the screen first and then on the application.
        val wishlist = opens(page("wishlist.php")) ?: shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, wishlist.component!!.className)
        // An off-site link opens WebFromH5Activity.
        val away = opens("https://elsewhere.example/page")!!
        assertEquals(WebFromH5Activity::class.java.name, away.component!!.className)
        // A mailto link is intercepted but starts no screen from the web screen.
        assertNull(opens("mailto:help@example.com"))
        // isCart matches only the site's cart page, not a cart.php on another host.
        assertTrue(URLManager.isCart(page("cart.php")) && !URLManager.isCart("https://elsewhere.example/cart.php"))
        main.finish()
    }

    @Test
    fun aDeepLinkAndAPathExtraOpenTheirPageOfTheSite() {
        // The path after the host, en/about/shipping.php, maps onto the site, and the query is
        // kept.
        val link = Uri.parse("chicseven://open/en/about/shipping.php?from=x")
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link, app, MainActivity::class.java)).setup()
        // Waits for the next WebActivity started from MainActivity and parses the URL its web view
        // last loaded.
        fun opened() = Uri.parse(waitFor { shadowOf(next(controller.get(), WebActivity::class.java).findViewById<WebView>(R.id.web_view)).lastLoadedUrl })
        val shipping = opened()
        // The query is stripped to compare the page, and from=x is checked on its own.
        assertEquals(page("about/shipping.php"), shipping.buildUpon().clearQuery().build().toString())
        assertEquals("x", shipping.getQueryParameter("from"))
        // A new intent with a "path" extra, sent to the running MainActivity, opens that path
        // under BASE_URL with no query.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("path", "about/returns.php"))
        assertEquals(page("about/returns.php"), opened().toString())
    }

    @Test
    fun fileChooserHandsThePickedFileToThePage() {
        // The chooser flow runs with storage read permission already granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (screen, web) = open(WebActivity::class.java, page("account/ticket.php"))
        var picked: Array<Uri>? = null
        // Minimal parameters for a single-file image pick, whose own intent is a GET_CONTENT.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        }
        // The callback stores what the page would receive.
        shadowOf(web).webChromeClient.onShowFileChooser(web, ValueCallback { picked = it }, params)
        val chooser = waitFor { shadowOf(screen).nextStartedActivityForResult }!!
        // The request code IMAGE_CHOOSER_RESULT_CODE is what routes the result back to the chooser
        // callback.
        assertEquals(Key.IMAGE_CHOOSER_RESULT_CODE, chooser.requestCode)
        val file = Uri.parse("content://media/external/images/1")
        // The result's data URI must reach the callback as a one-element array.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked?.toList())
    }
}
