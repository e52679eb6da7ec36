/*
 * Holds the SignIn helper object, which the settings tests also use, and the sign-in and register
 * tests, all run through Robolectric against the local shop server. SignIn walks from the Account
 * tab to LoginRegisterActivity and fills its forms. It makes accounts either through the register
 * form (newAccount) or straight through HttpUtil (onServer), which then clears the session so the
 * test goes on as a guest. Its list, dialog and tap helpers wait until RecyclerViews, dialog
 * fragments and view holders exist and are shown, since screens fill in from server replies.
 * serverUser asks the server whose session is current, which tests compare with the typed e-mail
 * or with the guest id "0".
 */
package com.pelvalin.vv

import android.app.Activity
import android.content.Intent
import android.content.pm.Signature
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.GetAvailableCouponBody
import com.pelvalin.vv.bean.body.GetUserInfoBody
import com.pelvalin.vv.bean.body.HttpRequestBody
import com.pelvalin.vv.bean.body.LoginWithPassBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.handle.GlobalCouponHandler
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.dialog.CouponListDialog
import com.pelvalin.vv.ui.dialog.SelectDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps: the sign-in screen as the Account tab opens it, and a new account made through its register form. */
object SignIn {
    /**
     * nanoTime gives a different address on each call, so a register never meets an account an
     * earlier test made on the same server.
     */
    fun fresh() = "u${System.nanoTime()}@example.com"

    fun signatures() {
        // Gives the app's package a single signature in Robolectric's package manager; it is set
        // before the login screen is built, both here and in the pending-action test.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
    }

    /** Main screen → Account tab → Sign in. */
    fun fromAccountTab(main: MainActivity): LoginRegisterActivity {
        signatures()
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // The Sign-in button may not be shown until the Account tab has laid out; clicking earlier
        // would miss it.
        waitFor { main.findViewById<View>(R.id.btn_sign_in)?.isShown?.takeIf { it } }
        main.findViewById<View>(R.id.btn_sign_in).performClick()
        return next(main, LoginRegisterActivity::class.java)
    }

    /**
     * Sets the text directly, with no key events; watchers on the field still see the change.
     */
    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Fills the register form and presses Register until the screen acts (the first press may only check the fields). */
    fun register(login: LoginRegisterActivity, email: String, password: String = "secret1") {
        // Switches the screen to its register form before the register fields are filled.
        login.findViewById<View>(R.id.tv_header_register).performClick()
        type(login, R.id.et_register_email, email)
        type(login, R.id.et_register_password, password)
        // The agreement box is ticked directly, with no click.
        login.findViewById<CheckBox>(R.id.cb_agreee).isChecked = true
        login.findViewById<View>(R.id.bt_register).performClick()
        // When the e-mail field shows an error after the first press, the second press is skipped
        // so the error stays for the caller to check.
        if (login.findViewById<TextInputLayout>(R.id.tl_reg_email).isErrorEnabled.not()) login.findViewById<View>(R.id.bt_register).performClick()
        // The lambda never yields a value, so the looper runs the full 300 ms and the register
        // reply can be handled.
        waitFor(300) { null }
    }

    /** A new account, signed in through the register form; returns its e-mail. */
    fun newAccount(main: MainActivity): String {
        val email = fresh()
        val login = fromAccountTab(main)
        register(login, email)
        // On a timeout the latest toast goes into the failure, which usually carries the server's
        // reason.
        waitFor { login.isFinishing.takeIf { it } } ?: throw AssertionError("register did not finish: ${ShadowToast.getTextOfLatestToast()}")
        // the Account tab reloads the user; its links act signed-in once the header shows the avatar
        waitFor { main.findViewById<View>(R.id.ll_avatar)?.isShown?.takeIf { it } }
        return email
    }

    /** An account made on the server through the app's register call, then a guest session again. */
    fun onServer(password: String = "secret1"): String {
        val email = fresh()
        // await blocks until the register reply is in, so the account exists on the server before
        // the session is cleared.
        HttpUtil.getData(RegisterBody("email", "android", email, 0, password, password, true, null), UserInfoBean::class.java).await()
        HttpUtil.clearSession()
        return email
    }

    /** The data map of a call answered with code 0. */
    fun data(body: HttpRequestBody): Map<*, *> = HttpUtil.getBaseData(body).await().values().last().data as Map<*, *>

    /** The shown list under [root] with at least [n] rows. */
    fun list(root: View, n: Int = 1): RecyclerView? = waitFor {
        // Searches depth-first and returns the first shown RecyclerView with at least n rows,
        // counting a missing adapter as 0; with n = 6, a list of 5 rows is passed over and the
        // wait goes on.
        fun find(v: View): RecyclerView? = if (v is RecyclerView && v.isShown && (v.adapter?.itemCount ?: 0) >= n) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)
    }

    /** The shown view of the dialog fragment of [type] in [a]. */
    fun <T : Fragment> dialog(a: FragmentActivity, type: Class<T>): View =
        waitFor { a.supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.view != null }?.view }!!

    /** Clicks row [i] of [rv] as a finger does. */
    fun tap(rv: RecyclerView, i: Int) = waitFor { rv.findViewHolderForAdapterPosition(i) }!!.itemView.performClick()

    /**
     * The server's idea of the current user: the e-mail when signed in, user_id "0" as a guest.
     */
    fun serverUser(): UserInfoBean = HttpUtil.getData(GetUserInfoBody(), UserInfoBean::class.java).await().values().last()
}

/** Sign-in and register with e-mail and password, and the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @Before
    fun pointAtServer() {
        ShopServer.pointAppAtIt()
        HttpUtil.clearSession()
    }

    @Test
    fun registerFromTheAccountTabSignsInAndTheHeaderShowsTheName() {
        val main = main()
        val email = SignIn.newAccount(main)
        assertEquals(email, SignIn.serverUser().user_email)
        assertTrue(waitFor { main.findViewById<View>(R.id.ll_avatar)?.isShown?.takeIf { it } } == true)
        assertFalse(main.findViewById<View>(R.id.ll_sign_in).isShown)
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServersMessageAndAMalformedEmailIsCaughtFirst() {
        val email = SignIn.onServer()
        val login = SignIn.fromAccountTab(main())
        // "ann@example" has no dot after the @, so the screen's own check refuses it before any
        // request.
        SignIn.type(login, R.id.et_email, "ann@example")
        SignIn.type(login, R.id.et_password, "secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
        // The error sits on the TextInputLayout around the field, not in a toast.
        assertEquals(app.getString(R.string.email_format_wrong), login.findViewById<TextInputLayout>(R.id.tl_email).error.toString())
        SignIn.type(login, R.id.et_email, email)
        SignIn.type(login, R.id.et_password, "wrong99")
        login.findViewById<View>(R.id.bt_login).performClick()
        // takeIf skips older toasts, so only one that mentions the password counts.
        assertEquals("The password is incorrect.", waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("password") } })
        assertFalse(login.isFinishing)
        // The refused login left the session a guest one.
        assertEquals("0", SignIn.serverUser().user_id)
    }

    @Test
    fun registerWithAnEmailThatExistsOffersToSignInWithIt() {
        val email = SignIn.onServer()
        val login = SignIn.fromAccountTab(main())
        SignIn.register(login, email)
        // A register with an existing address opens a SelectDialog asking whether to sign in with
        // it.
        val dialog = SignIn.dialog(login, SelectDialog::class.java)
        assertEquals(app.getString(R.string.account_has_been_register), dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.bt_sure).performClick()
        assertTrue(waitFor { login.isFinishing.takeIf { it } } == true)
        // The server session now belongs to the existing account.
        assertEquals(email, SignIn.serverUser().user_email)
    }

    @Test
    fun theActionWaitingForSignInRunsOnceAfterIt() {
        val email = SignIn.onServer()
        val main = main()
        // Called directly because this test reaches the login screen through setLoginListener, not
        // fromAccountTab.
        SignIn.signatures()
        var runs = 0
        // Called while still a guest, so it starts the login screen at once and keeps the action
        // until sign-in.
        LoginUtils.setLoginListener(object : LoginUtils.ILogin {
            override fun onlogin() { runs++ }
        }, main, "test")
        val login = next(main, LoginRegisterActivity::class.java)
        assertEquals(0, runs)
        SignIn.type(login, R.id.et_email, email)
        SignIn.type(login, R.id.et_password, "secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
        assertTrue(waitFor { login.isFinishing.takeIf { it } } == true)
        // The waiting action ran once after sign-in.
        assertEquals(1, runs)
        LoginUtils.isLogin()
        // A second isLogin call, now signed in, does not run the stored action again.
        assertEquals(1, runs)
    }

    @Test
    fun typingAnEmailSuggestsDomainsAndAPickFillsTheField() {
        val login = SignIn.fromAccountTab(main())
        val field = login.findViewById<EditText>(R.id.et_email)
        field.requestFocus()
        // The first suggestion must start with the typed name and "@", and picking it replaces the
        // field's text with the full suggestion.
        field.setText("ann")
        val popup = waitFor { login.spw?.takeIf { it.isShowing } }!!
        val first = (popup.contentView.findViewById<ViewGroup>(R.id.ll_email_list).getChildAt(0) as TextView)
        assertTrue(first.text.toString().startsWith("ann@"))
        first.performClick()
        assertEquals(first.text.toString(), field.text.toString())
    }

    @Test
    fun forgotPasswordAndTermsOpenTheServersPages() {
        val main = main()
        // The login screen's Forgot-password and Terms links come from mFunctionUrl, so it must be
        // loaded first.
        waitFor { VVApplication.getInstance().mFunctionUrl }
        val login = SignIn.fromAccountTab(main)
        login.findViewById<View>(R.id.tv_forget_pass).performClick()
        assertTrue(shadowOf(login).nextStartedActivity.getStringExtra(Web.WEB_URL)!!.endsWith("account/forget_password.php"))
        login.findViewById<View>(R.id.tv_terms).performClick()
        assertTrue(shadowOf(login).nextStartedActivity.getStringExtra(Web.WEB_URL)!!.contains("terms"))
    }

    @Test
    fun afterSignInTheScreenBelowPopsUpTheCouponsTheServerOffersThisUser() {
        val email = SignIn.onServer()
        // app-wide state an earlier test in this JVM leaves: its screens are never destroyed under Robolectric, so the handler's one dialog would still count as added
        GlobalCouponHandler.getInstance().mDialog = null
        // Makes the new main screen start as a guest, whatever an earlier test left.
        AppUtils.loginStatus = false
        // The controller is kept so the main screen can be paused and resumed around the sign-in.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = controller.get()
        fun shownDialog() = main.supportFragmentManager.fragments.firstOrNull { it is CouponListDialog && it.view != null }
        // the guest's pop-up as the home opens, closed first
        SignIn.dialog(main, CouponListDialog::class.java).findViewById<View>(R.id.ib_close).performClick()
        assertTrue(waitFor { (shownDialog() == null).takeIf { it } } == true)
        val login = SignIn.fromAccountTab(main)
        // Pausing main while the login screen is on top, as a device would, makes the later resume
        // the point where the coupon pop-up is expected.
        controller.pause()
        SignIn.type(login, R.id.et_email, email)
        SignIn.type(login, R.id.et_password, "secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
        assertTrue(waitFor { login.isFinishing.takeIf { it } } == true)
        // as on a device, the main screen resumes when the sign-in screen goes
        controller.resume()
        // Asks the server, now in the signed-in session, which coupons it offers this user.
        val offered = (SignIn.data(GetAvailableCouponBody())["coupons"] as List<*>).map { it as Map<*, *> }
        assertTrue(offered.isNotEmpty())
        // Each coupon must show its display value and its code formatted with the
        // coupon_code_format string.
        val expected = offered.flatMap { listOf(it["valueDisplay"].toString(), app.getString(R.string.coupon_code_format, it["code"])) }
        val dialog = SignIn.dialog(main, CouponListDialog::class.java)
        assertTrue(waitFor { Screens.texts(dialog).containsAll(expected).takeIf { it } } == true)
        // The dialog holds one row per offered coupon, with none added or dropped.
        assertEquals(offered.size, dialog.findViewById<RecyclerView>(R.id.rc_coupon_list).adapter!!.itemCount)
        assertEquals(app.getString(R.string.collect), dialog.findViewById<TextView>(R.id.tv_collect).text.toString())
    }
}
