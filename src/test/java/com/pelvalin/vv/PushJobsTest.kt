/*
 * Exercises push messages and FCM token handling, using fresh accounts on ShopServer as the data.
 * account registers a user, reads its welcome message and signs out. deliver feeds a RemoteMessage
 * built from a bundle straight into a created VVFirebaseMessagingService, and the shown
 * notification is then read from the shadow NotificationManager. opens calls
 * PushHelperUtil.openMessageDetail directly and returns the intent it started, so the routing test
 * checks each message type without a notification. PushTokenBody and PushToken exist only so a
 * test can read back the token the server stored.
 */
package com.pelvalin.vv

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.Signature
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.google.firebase.messaging.RemoteMessage
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.manager.VVFirebaseMessagingService
import com.pelvalin.vv.bean.DirectInfo
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.bean.MessageListBean
import com.pelvalin.vv.bean.Param
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.HttpRequestBody
import com.pelvalin.vv.bean.body.MessageListBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.TrackingActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.utils.PushHelperUtil
import com.pelvalin.vv.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push token the server holds for the signed-in user (read back only by tests). */
class PushTokenBody : HttpRequestBody() {
    /**
     * Request for the messagePush/getToken endpoint under the app's base URL; it adds no fields of
     * its own.
     */
    override fun getUrl() = HttpManager.BASE_APP_URL + "messagePush/getToken"
}

/**
 * The token response is parsed into this; an empty token counts as not yet sent in the token test.
 */
data class PushToken(val token: String)

/** Push messages and the FCM token, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    /**
     * Before each test: route requests to ShopServer, drop any session left by an earlier test,
     * and give the app package a signature.
     */
    @Before
    fun pointAtServer() {
        ShopServer.pointAppAtIt()
        HttpUtil.clearSession()
        // Replaces the signatures Robolectric reports for the app package with a single fixed one.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
    }

    /**
     * A getter, so each use reads all notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** A new account made on the server; the session is left signed out. Returns its e-mail and welcome message. */
    private fun account(): Pair<String, MessageBean> {
        // The nanosecond clock keeps each address unique, so repeated runs against the same server
        // do not reuse an existing account.
        val email = "p${System.nanoTime()}@example.com"
        // Registers through HttpUtil and blocks on await; messages(1) then reads the list while
        // the session from registering is still held, and single fails unless there is exactly one
        // message.
        HttpUtil.getData(RegisterBody("email", "android", email, 0, "secret1", "secret1", true, null), UserInfoBean::class.java).await()
        val welcome = messages(1).single()
        HttpUtil.clearSession()
        return email to welcome
    }

    /**
     * Fetches page 1 of messages of the given type and uses the list of the last entry in
     * values(); the !! fails if that list is null.
     */
    private fun messages(type: Int) = HttpUtil.getData(MessageListBody(type, 1), MessageListBean::class.java).await().values().last().list!!

    /**
     * Creates the service through Robolectric and calls onMessageReceived with a bundle using the
     * google.message_id and gcm.notification keys from which RemoteMessage reads the id, title and
     * body; direct_info carries the routing JSON and img is empty.
     */
    private fun deliver(id: String, title: String, body: String, direct: String) = Robolectric.buildService(VVFirebaseMessagingService::class.java)
            .create().get().onMessageReceived(RemoteMessage(Bundle().apply {
                putString("google.message_id", id); putString("gcm.notification.title", title)
                putString("gcm.notification.body", body); putString("direct_info", direct); putString("img", "")
            }))

    private fun signIn(login: LoginRegisterActivity, email: String) {
        login.findViewById<EditText>(R.id.et_email).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
    }

    /**
     * Launching MainActivity with the notification's saved content intent first asks for sign-in
     * and starts nothing else; after sign-in it opens the coupons web page, and the server marks
     * the message read.
     */
    @Test
    fun pushShowsANotificationWhoseTapWaitsForSignInThenOpensThePageAndMarksItRead() {
        val (email, welcome) = account()
        deliver(welcome.id, welcome.title, welcome.content, JsonUtils.toJson(welcome.direct_info))
        val shown = notifications.single()
        assertEquals(welcome.title, shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(welcome.content, shown.extras.getString(Notification.EXTRA_TEXT))

        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        val login = next(main, LoginRegisterActivity::class.java)
        // peek leaves the queue untouched; null means only the login screen has been started so
        // far.
        assertNull(shadowOf(main).peekNextStartedActivity())
        signIn(login, email)
        val web = next(main, WebActivity::class.java)
        assertEquals("account/coupons.php", web.intent.getStringExtra(Web.WEB_URL))
        // Polls the server until the message's is_read becomes 1.
        assertEquals(1, waitFor { messages(1).single().is_read.takeIf { it == 1 } })
    }

    /**
     * onNewToken stores the token under Key.FCM_TOKEN, and signing in from the account tab must
     * send that stored token to the server, where PushTokenBody reads it back.
     */
    @Test
    fun newTokenIsKeptSentAndSentAgainAfterSignIn() {
        val (email, _) = account()
        Robolectric.buildService(VVFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        assertEquals("fcm-token-1", SPUtils.getString(Key.FCM_TOKEN))

        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // The sign-in button on the account tab is shown only after the tab loads.
        waitFor { main.findViewById<View>(R.id.btn_sign_in)?.isShown?.takeIf { it } }
        main.findViewById<View>(R.id.btn_sign_in).performClick()
        val login = next(main, LoginRegisterActivity::class.java)
        signIn(login, email)
        // The login screen finishing marks a completed sign-in.
        waitFor { login.isFinishing.takeIf { it } }
        assertEquals("fcm-token-1", waitFor { HttpUtil.getData(PushTokenBody(), PushToken::class.java).await().values().lastOrNull()?.token?.takeIf { it.isNotEmpty() } })
    }

    /**
     * The default Param's first value is read as order_sn and its third as cat_id by the routing
     * checks below.
     */
    private fun push(type: Int, params: Param = Param("S100", 0, "1001"), path: String = "") =
            MessageBean("", "text", DirectInfo(params, path, type, 0), listOf(), 0, 0, 0, "title", 0)

    /**
     * Clears started activities on both the app and from, so the result is only what
     * openMessageDetail started; null means nothing was started.
     */
    private fun opens(from: Activity, bean: MessageBean): android.content.Intent? {
        shadowOf(app).clearNextStartedActivities(); shadowOf(from).clearNextStartedActivities()
        PushHelperUtil.openMessageDetail(from, bean, true)
        return shadowOf(from).nextStartedActivity
    }

    /**
     * Type 1 opens its path as a web URL, or the home tab when the path is empty. Type 2 opens
     * order detail, or multi-order detail with order_sn S200 when the second param is 1. Types 3
     * and 4 open tracking flagged FROM_PUSH, and type 5 opens product detail with cat_id.
     */
    @Test
    fun pushRoutesByItsType() {
        val main = main()
        assertEquals("https://shop.example/sale", opens(main, push(1, path = "https://shop.example/sale"))!!.getStringExtra(Web.WEB_URL))
        assertEquals(MainActivity.TAG_FRAGMENT_HOME, opens(main, push(1))!!.getStringExtra("TAG"))
        assertEquals(OrderDetailActivity::class.java.name, opens(main, push(2))!!.component!!.className)
        val split = opens(main, push(2, Param("S200", 1, null)))!!
        assertEquals(MultOrderDetailActivity::class.java.name, split.component!!.className)
        assertEquals("S200", split.getStringExtra("order_sn"))
        for (t in listOf(3, 4)) {
            val tracking = opens(main, push(t))!!
            assertEquals(TrackingActivity::class.java.name, tracking.component!!.className)
            assertTrue(tracking.getBooleanExtra(PushHelperUtil.FROM_PUSH, false))
        }
        val product = opens(main, push(5))!!
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        assertEquals("1001", product.getStringExtra("cat_id"))
    }

    /**
     * A message with an empty body posts no notification, and unknown type 9 starts nothing and
     * leaves the home tab checked.
     */
    @Test
    fun pushWithAnEmptyBodyOrAnUnknownTypeDoesNothing() {
        deliver("1", "Sale", "", """{"type":1,"path":"","params":{},"message_type":1}""")
        assertTrue(notifications.isEmpty())
        val main = main()
        assertNull(opens(main, push(9)))
        assertTrue(main.findViewById<RadioButton>(R.id.home_navi_rb_home).isChecked)
    }
}
