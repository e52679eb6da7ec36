package com.pelvalin.vv

import android.app.Activity
import android.content.pm.Signature
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.GetUserInfoBody
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.dialog.SelectDialog
import com.pelvalin.vv.utils.LoginUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Shared steps: the sign-in screen as the Account tab opens it, and a new account made through its register form. */
object SignIn {
    fun fresh() = "u${System.nanoTime()}@example.com"

    fun signatures() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
    }

    /** Main screen → Account tab → Sign in. */
    fun fromAccountTab(main: MainActivity): LoginRegisterActivity {
        signatures()
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        waitFor { main.findViewById<View>(R.id.btn_sign_in)?.isShown?.takeIf { it } }
        main.findViewById<View>(R.id.btn_sign_in).performClick()
        return next(main, LoginRegisterActivity::class.java)
    }

    fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    /** Fills the register form and presses Register until the screen acts (the first press may only check the fields). */
    fun register(login: LoginRegisterActivity, email: String, password: String = "secret1") {
        login.findViewById<View>(R.id.tv_header_register).performClick()
        type(login, R.id.et_register_email, email)
        type(login, R.id.et_register_password, password)
        login.findViewById<CheckBox>(R.id.cb_agreee).isChecked = true
        login.findViewById<View>(R.id.bt_register).performClick()
        if (login.findViewById<TextInputLayout>(R.id.tl_reg_email).isErrorEnabled.not()) login.findViewById<View>(R.id.bt_register).performClick()
        waitFor(300) { null }
    }

    /** A new account, signed in through the register form; returns its e-mail. */
    fun newAccount(main: MainActivity): String {
        val email = fresh()
        val login = fromAccountTab(main)
        register(login, email)
        waitFor { login.isFinishing.takeIf { it } } ?: throw AssertionError("register did not finish: ${ShadowToast.getTextOfLatestToast()}")
        return email
    }

    fun serverUser(): UserInfoBean = HttpUtil.getData(GetUserInfoBody(), UserInfoBean::class.java).await().values().last()
}

/** Jobs 2 of issue 13: sign-in and register with e-mail and password, and the rules they rest on. */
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
}
