/*
 * Drives the settings screen through Robolectric against the local shop server. Each test opens
 * the main screen, goes to the Account tab, presses the settings icon and then acts on one row:
 * sign-out, password change, cache clearing, language, currency, ship-to country, developer mode
 * or the help pages. Where the server holds the result, the test checks it with a direct HttpUtil
 * call as well as in the UI. The @Before step gives every test a guest start on the server, and
 * the @After step keeps the looper running so replies to restarted screens arrive before the next
 * test.
 */
package com.pelvalin.vv

import android.view.View
import com.pelvalin.base.framework.MApplication
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.SideBarBody
import com.pelvalin.vv.bean.body.LoginWithPassBody
import com.pelvalin.vv.ui.activity.ChangePassActivity
import com.pelvalin.vv.ui.activity.DeveloperModeActivity
import com.pelvalin.vv.ui.activity.SelectCountryActivity
import com.pelvalin.vv.ui.activity.SelectCurrencyActivity
import com.pelvalin.vv.ui.activity.SelectLanguageActivity
import com.pelvalin.vv.ui.activity.SettingActivity
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.dialog.SelectHostDialog
import com.pelvalin.vv.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings screen as the Account tab opens it, and developer mode. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @Before
    fun pointAtServer() {
        // pointAppAtIt runs with its default "en", so BASE_URL goes back to the English path even
        // after a test that switched the language to French.
        ShopServer.pointAppAtIt()
        // Drops any session a previous test left, so the server sees a guest until a test signs
        // in.
        HttpUtil.clearSession()
    }

    /** The restarted main screens' replies land before the next test resets the looper they would draw on. */
    @After
    fun letRepliesLand() {
        // The lambda never yields a value, so nothing ends this wait early and the looper runs for
        // the whole 500 ms.
        waitFor(500) { null }
    }

    /**
     * Both the Account tab and the settings icon are reached by clicks, so the path matches the
     * one a user takes; the returned SettingActivity is the screen the icon click starts, as next
     * builds it.
     */
    private fun settings(main: MainActivity): SettingActivity {
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // The icon can be missing or hidden until the Account tab has laid out, and clicking
        // before then would hit null or a hidden view; takeIf turns false into null so only a
        // shown icon counts.
        waitFor { main.findViewById<View>(R.id.iv_setting)?.isShown?.takeIf { it } }
        main.findViewById<View>(R.id.iv_setting).performClick()
        return next(main, SettingActivity::class.java)
    }

    @Test
    fun signOutEndsTheSessionOnTheServerAndInTheApp() {
        val main = main()
        SignIn.newAccount(main)
        val settings = settings(main)
        settings.findViewById<View>(R.id.bt_signout).performClick()
        // Comparing with true also fails the test when the wait gives null because the screen
        // never finished.
        assertTrue(waitFor { settings.isFinishing.takeIf { it } } == true)
        assertFalse(AppUtils.getLoginStatus())
        // The server reports user_id "0" for a session with no user, so this shows the sign-out
        // reached the server and not only the local flag.
        assertEquals("0", SignIn.serverUser().user_id)
        assertTrue(waitFor { main.findViewById<View>(R.id.ll_sign_in)?.isShown?.takeIf { it } } == true)
    }

    @Test
    fun changePasswordRefusesAWrongOldOneThenTheNewOneSignsIn() {
        val main = main()
        val email = SignIn.newAccount(main)
        val settings = settings(main)
        settings.findViewById<View>(R.id.fl_changepass).performClick()
        val change = next(settings, ChangePassActivity::class.java)
        // "nope123" differs from the "secret1" that SignIn.register uses by default, so the server
        // must refuse it.
        SignIn.type(change, R.id.et_old_password, "nope123")
        SignIn.type(change, R.id.et_new_password, "newpass7")
        SignIn.type(change, R.id.et_reenter_password, "newpass7")
        change.findViewById<View>(R.id.bt_save).performClick()
        assertEquals("The old password is incorrect.", waitFor { ShadowToast.getTextOfLatestToast() })
        // Only the old-password field is retyped; both new-password fields still hold "newpass7"
        // from the first attempt.
        SignIn.type(change, R.id.et_old_password, "secret1")
        change.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(waitFor { change.isFinishing.takeIf { it } } == true)
        // Without this the login below would run in the session that changed the password, and its
        // result would not show that the new password works.
        HttpUtil.clearSession()
        val user = HttpUtil.getData(LoginWithPassBody(email, "newpass7", "email"), UserInfoBean::class.java).await().values().last()
        assertEquals(email, user.user_email)
    }

    @Test
    fun clearCacheAsksFirstThenSaysItIsDone() {
        val settings = settings(main())
        settings.findViewById<View>(R.id.fl_clearcache).performClick()
        SignIn.dialog(settings, ConfirmDialog::class.java).findViewById<View>(R.id.bt_sure).performClick()
        assertEquals(app.getString(R.string.cache_cleared), waitFor { ShadowToast.getTextOfLatestToast() })
    }

    @Test
    fun aNewLanguageRestartsTheAppAndTheNextRequestsCarryIt() {
        val main = main()
        // Waits for the application's mLanguages before opening settings, so the language screen
        // has rows to show.
        waitFor { VVApplication.getInstance().mLanguages }
        val settings = settings(main)
        settings.findViewById<View>(R.id.fl_language).performClick()
        val select = next(settings, SelectLanguageActivity::class.java)
        // At least six rows must be shown; row 2 is the one this server lists as French.
        val rows = SignIn.list(select.findViewById(R.id.rc_language_list), 6)!!
        SignIn.tap(rows, 2)
        assertEquals("fr", AppUtils.getUserLanguage())
        assertTrue(select.isFinishing)
        assertTrue(waitFor { main.isFinishing.takeIf { it } } == true)
        // The finished main screen's next started intent is the restart; building it runs the code
        // that derives BASE_URL from the stored language, which must now end in "/fr/".
        val restarted = shadowOf(main).nextStartedActivity
        Robolectric.buildActivity(MainActivity::class.java, restarted).setup()
        assertTrue(HttpManager.BASE_URL, HttpManager.BASE_URL.endsWith("/fr/"))
    }

    @Test
    fun aNewCurrencyIsSetAndTheAppRestarts() {
        val main = main()
        waitFor { VVApplication.getInstance().mCurrencies }
        val settings = settings(main)
        settings.findViewById<View>(R.id.fl_currency).performClick()
        val select = next(settings, SelectCurrencyActivity::class.java)
        // Row 1 of a list of at least five currencies is EUR on this server.
        SignIn.tap(SignIn.list(select.findViewById(R.id.rc_currency_list), 5)!!, 1)
        assertEquals("EUR", MApplication.currency)
        assertTrue(waitFor { main.isFinishing.takeIf { it } } == true)
    }

    @Test
    fun versionTapsUnlockDeveloperModeWithItsHostList() {
        val settings = settings(main())
        val version = settings.findViewById<View>(R.id.tv_version)
        // Eight taps on the version text unlock the developer-mode row, which the next assert
        // checks is shown.
        repeat(8) { version.performClick() }
        assertTrue(settings.findViewById<View>(R.id.ll_developer_mode).isShown)
        settings.findViewById<View>(R.id.ll_developer_mode).performClick()
        // The developer screen is built from the intent the settings screen started, once one has
        // been started.
        val dev = Screens.waitFor { shadowOf(settings).nextStartedActivity }!!.let { Robolectric.buildActivity(DeveloperModeActivity::class.java, it).setup().get() }
        dev.findViewById<View>(R.id.ll_host_set).performClick()
        val dialog = SignIn.dialog(dev, SelectHostDialog::class.java)
        // The host dialog lists two entries.
        assertEquals(2, SignIn.list(dialog, 2)!!.adapter!!.itemCount)
        // Only hosts of this machine may be chosen in tests; the listed pairs are not, so the dialog is closed.
        dialog.findViewById<View>(R.id.ib_close).performClick()
        // The developer screen still shows text after the dialog is closed without a choice.
        assertTrue(texts(dev).isNotEmpty())
    }

    @Test
    fun aNewShipToCountryIsKeptTheAppRestartsAndTheNextRequestsCarryIt() {
        val main = main()
        val settings = settings(main)
        settings.findViewById<View>(R.id.fl_shipto).performClick()
        val select = next(settings, SelectCountryActivity::class.java)
        // Row 2 of at least six countries is Germany on this server.
        SignIn.tap(SignIn.list(select.findViewById(R.id.rc_country_list), 6)!!, 2)
        assertEquals("Germany", AppUtils.getUserCountry())
        assertTrue(select.isFinishing)
        assertTrue(waitFor { main.isFinishing.takeIf { it } } == true)
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        // the server picks the ship-to country from what each request carries
        val sideBar = HttpUtil.getData(SideBarBody(), HomeLeftDrawBean::class.java).await().values().last()
        assertEquals("Germany", sideBar.countries.selectCountry)
        // Picking Germany also sets the currency to EUR, with no currency row touched.
        assertEquals("EUR", MApplication.currency)
    }

    @Test
    fun helpPolicyAndAboutRowsOpenTheServersPages() {
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // The Account tab loads the page links into the account info; until it holds about_us.php
        // the settings rows would have no urls.
        waitFor { AppUtils.getAccountInfo().takeIf { it.contains("about_us.php") } }
        val settings = settings(main)
        val pages = mapOf(R.id.fl_return_policy to "about/return_policy.php", R.id.fl_shipping_guide to "about/shipping.php",
                R.id.fl_privacy_notice to "about/privacy.php", R.id.fl_about_us to "about/about_us.php")
        // nextStartedActivity hands each started intent over only once, so every pass reads the
        // intent its own click started.
        for ((row, page) in pages) {
            settings.findViewById<View>(row).performClick()
            val url = shadowOf(settings).nextStartedActivity.getStringExtra(Web.WEB_URL)
            assertTrue("$url", url!!.endsWith(page))
        }
    }
}
