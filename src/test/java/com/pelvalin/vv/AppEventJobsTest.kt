/*
 * Checks app-level hooks: the crash handler installed as the default uncaught exception handler,
 * analytics events, and the tag manager's Facebook tag and custom-variable provider. Events are
 * read back from Robolectric's ShadowLog under each logger's tag. logged reduces those entries to
 * their message text, so the assertions match on log lines.
 */
package com.pelvalin.vv

import android.os.Bundle
import android.view.View
import com.pelvalin.retrofit.http.cookie.CookieResulte
import com.pelvalin.retrofit.utils.CookieDbUtil
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.base.constant.DeviceInfo
import com.pelvalin.vv.crash.CustomCrashHandler
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.facebook.FaceBookTag
import com.pelvalin.vv.google.tagmanager.CustomVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The crash handler, analytics events and the tag manager's providers. */
@RunWith(RobolectricTestRunner::class)
class AppEventJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /**
     * ShadowLog keeps the Log calls made during the test; only their messages are compared.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun uncaughtExceptionReachesTheInstalledHandlerWhichClearsStoredCookies() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CustomCrashHandler)
        // Stores a cookie under a URL so the test can see the handler remove it.
        CookieDbUtil.getInstance().saveCookie(CookieResulte("https://shop/a", "{\"code\":0}", System.currentTimeMillis()))
        assertNotNull(CookieDbUtil.getInstance().queryCookieBy("https://shop/a"))
        val crash = Thread { throw IllegalStateException("boom") }
        crash.start()
        // The uncaught handler runs on the dying thread before it ends. join therefore returns
        // only after the handler has cleared the cookies.
        crash.join()
        assertNull(CookieDbUtil.getInstance().queryCookieBy("https://shop/a"))
    }

    @Test
    fun screenEventsReachFirebaseAndCheckoutAlsoFacebook() {
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_category).performClick()
        // Opening the category tab must log a category_page event under the Firebase tag.
        assertNotNull(waitFor { logged("FirebaseAnalytics").firstOrNull { it.startsWith("event category_page") } })

        Analytics.push("begin_checkout") { Bundle().apply { putString("currency", "EUR"); putString("value", "59.5") } }
        // The checkout event is also sent to Facebook as fb_mobile_initiated_checkout. Its
        // currency appears as fb_currency, and the value of 59.5 is kept.
        val fb = logged("AppEventsLogger").single { it.startsWith("event fb_mobile_initiated_checkout") }
        assertTrue(fb, fb.contains("fb_currency=EUR") && fb.contains("59.5"))
    }

    @Test
    fun tagManagerProvidersAnswerFromTheAppsState() {
        // The map holds the event name, a content id and a null entry. The logged event must carry
        // content_id but neither the name key nor the null key.
        FaceBookTag().execute(mutableMapOf("fb_event_name" to "fb_mobile_content_view", "content_id" to 1001, "empty" to null))
        val fb = logged("AppEventsLogger").single { it.startsWith("event fb_mobile_content_view") }
        assertTrue(fb, fb.contains("content_id=1001") && !fb.contains("fb_event_name") && !fb.contains("empty"))

        val vars = CustomVariables()
        // The "name" entry picks the value. A "value" entry overrides it, as the "fixed" case
        // shows, and an unknown name gives "".
        assertEquals(DeviceInfo.DEVICE_ID, vars.getValue(mutableMapOf("name" to "device_id")))
        assertEquals("Android", vars.getValue(mutableMapOf("name" to "device_type")))
        assertEquals(Analytics.instance.lifeTime, vars.getValue(mutableMapOf("name" to "life_time")))
        assertEquals("fixed", vars.getValue(mutableMapOf("name" to "device_id", "value" to "fixed")))
        assertEquals("", vars.getValue(mutableMapOf("name" to "unknown")))
    }
}
