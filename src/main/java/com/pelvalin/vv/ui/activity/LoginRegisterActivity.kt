/*
 * Runs the sign-in and sign-up screen: two tabs share one layout, and they are switched by
 * showLoginUI and showRegisterUI. Typed emails are checked when focus moves between a form's two
 * fields and again when a button is tapped. While the user types, a popup lists the input
 * completed with common mail domains. Login goes straight to the presenter. Registration first
 * asks the presenter whether the email already exists and only then registers. Facebook and Google
 * sign-in hand their stored tokens to the same register call. The presenter answers through the
 * on…Success and on…Error callbacks, which set loginSuccess, post EventBus messages, set the
 * result and finish. The finish override then clears login state only when loginSuccess is still
 * false.
 */
package com.pelvalin.vv.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.example.xbzhang.autologindemo.FaceBookLoginUtil
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.textfield.TextInputLayout
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.constant.Constants
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.RegBean
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.FcmTokenBody
import com.pelvalin.vv.bean.event.CouponMessageEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.common.ShareUtil
import com.pelvalin.vv.common.googole.GoogleLoginUtil
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.GlobalCouponHandler
import com.pelvalin.vv.mvp.contract.LoginRegisterActivityContract
import com.pelvalin.vv.mvp.presenter.LoginRegisterActivityPresenter
import com.pelvalin.vv.ui.dialog.SelectDialog
import com.pelvalin.vv.ui.widget.AutoEditTextView
import com.pelvalin.vv.ui.widget.EmailPopupWindow
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.LoginUtils
import com.pelvalin.vv.utils.SPUtils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login_register.*

import org.greenrobot.eventbus.EventBus

/**
 * One object serves as the presenter's view and also as the listener for clicks, Google connection
 * failures, Google sign-in results, popup selections and the confirm dialog, so all of these
 * callbacks share this activity's fields.
 */
class LoginRegisterActivity : BaseStateMvpActivity<LoginRegisterActivityPresenter>(),
        LoginRegisterActivityContract.View, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleLoginUtil.GoogleSignListener, EmailPopupWindow.OnSelectListener, SelectDialog.ConfirmCallBack {

    /**
     * Filled by initInjector; any presenter call made before injection throws, because the
     * property is lateinit.
     */
    @Inject
    lateinit var mLoginRegisterActivityPresenter: LoginRegisterActivityPresenter

    /**
     * Created only inside the post in initData, so it stays null until the first layout pass;
     * every use goes through a safe call.
     */
    var spw: EmailPopupWindow? = null
    /**
     * Domain suffixes that changeEmailList appends to the typed text; initEmailList may replace
     * them with a site-specific list.
     */
    var data: List<String> = listOf("@gmail.com", "@hotmail.com", "@yahoo.com",
            "@outbook.com", "@aol.com", "@googlemail.com")
    /**
     * Sent with every login request; onActivityResult overwrites it with the "from" extra returned
     * by the bind-email screen.
     */
    var from = "ANDROID"

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_login_register, null)
    }

    /**
     * Prepares the views once: it shows the content, enables the error slots, prefills the last
     * email, picks the starting tab and builds the Facebook and Google helpers.
     */
    override fun initView() {

        getStateLayout().showSuccessView()

        Analytics.getEvent().push("loginRegister_page")
        // Defaults to enabled: a missing extra reads as false, which makes this true, so only an
        // explicit true from start() stops the post-login coupon request.
        requestCouponsEnable = !intent.getBooleanExtra(FORBID_REQUEST_COUPON, false)
        tl_email.isErrorEnabled = true
        tl_password.isErrorEnabled = true
        tl_reg_email.isErrorEnabled = true
        tl_reg_password.isErrorEnabled = true
        val userEmail = SPUtils.getString(Key.USER_EMAIL)
        if (!userEmail.isNullOrEmpty()) {
            et_email.setText(userEmail)
            et_email.setSelection(userEmail.length)
        }
        (findViewById<View>(android.R.id.title) as TextView).visibility = View.GONE
        iv_logo.visibility=View.VISIBLE
        tv_propmotion.text= Html.fromHtml(resources.getString(R.string.register_promotion))
        // Any value other than the two names, including a missing extra, leaves whichever
        // container the layout shows by default.
        when (intent.getStringExtra(KEY_NAME)) {
            NAME_LOGIN -> {
                showLoginUI()
            }

            NAME_REGISTER -> {
                showRegisterUI()
            }
        }
        // On success this reads the token saved under "fb_token"; an empty token does nothing, not
        // even the loading view. A non-empty one goes through goToRegister with provider
        // "facebook", so the answer arrives in onRegisterSuccess, onRegisterError or
        // onBindingEmail.
        faceBookLoginUtil = FaceBookLoginUtil(this@LoginRegisterActivity, object : FaceBookLoginUtil.FacebookListener {
            override fun onSuccess() {
                val fbToken = SPUtils.getString("fb_token")
                if (fbToken.isNotEmpty()) {
                    stateLayout.showLoadingViewAbove()
                    val registerParamBean = RegisterParamBean("facebook", "", null, 0, null, fbToken)
                    mLoginRegisterActivityPresenter.goToRegister(registerParamBean)
                }
            }

            override fun onCancel() {
                Toast.makeText(this@LoginRegisterActivity, resources.getString(R.string.cancel), Toast.LENGTH_SHORT).show()
            }

            override fun onError() {
            }
        })
        // The Google helper exists only when Play services report SUCCESS; otherwise googleLogin
        // stays null and the button click, listener wiring and result handling all skip it.
        val result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this@LoginRegisterActivity)
        if (result == ConnectionResult.SUCCESS) {
            googleLogin = GoogleLoginUtil(this@LoginRegisterActivity, this@LoginRegisterActivity)
            iv_google.visibility = View.VISIBLE
        }

    }


    /**
     * The post runs after et_email is laid out, so et_register_email.width is already measured
     * when the popup is sized. selectDialog is also null until that post runs.
     */
    override fun initData() {
        initEmailList()
        et_email.post {
            initPopUpWindow()
            selectDialog = SelectDialog.newInstance()
        }

    }

    /**
     * Chooses the suggestion domains by the suffix of Page.HOME; for any other suffix the default
     * list from the field initializer stays.
     */
    private fun initEmailList() {
        if (Page.HOME.endsWith(".pl")) {
            data = mutableListOf("@gmail.com", "@wp.pl", "@hotmail.com", "@o2.pl",
                    "@interia.pl", "@op.pl")
        } else if (Page.HOME.endsWith(".fr")) {
            data = mutableListOf("@gmail.com", "@hotmail.com", "@hotmail.fr", "@orange.fr",
                    "@yahoo.fr", "@yahoo.com")
        }


    }

    /**
     * Makes the popup as wide as the register email field; because that width is read here, this
     * must run after layout.
     */
    private fun initPopUpWindow() {

        spw = EmailPopupWindow(this)
        spw?.setOnSelectListener(this)
        spw?.width = et_register_email.width
    }


    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Wires every listener. Google wiring depends on googleLogin having been set by initView
     * already, otherwise the Google result listener is never attached.
     */
    override fun initEvent() {
        try {
            // Logs the Base64 SHA digest of each signing certificate of the named package; a
            // missing package or digest algorithm is swallowed, and the listener wiring below
            // still runs.
            val info = packageManager.getPackageInfo("com.chicseven.vv", PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                val md = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {

        } catch (e: NoSuchAlgorithmException) {
        }

        tv_header_login.setOnClickListener(this@LoginRegisterActivity)
        tv_header_register.setOnClickListener(this@LoginRegisterActivity)
        bt_login.setOnClickListener(this@LoginRegisterActivity)
        bt_register.setOnClickListener(this@LoginRegisterActivity)
        tv_forget_pass.setOnClickListener(this@LoginRegisterActivity)
        tv_terms.setOnClickListener(this@LoginRegisterActivity)
        iv_fb.setOnClickListener(this@LoginRegisterActivity)
        iv_logo.setOnClickListener(this@LoginRegisterActivity)
        iv_google.setOnClickListener(this@LoginRegisterActivity)
        googleLogin?.setGoogleSignListener(this@LoginRegisterActivity)
        // Validation runs only when email loses focus and password in the same form is the view
        // taking it. Any other focus change, including email gaining focus, turns the error slot
        // off. Because bt_register later checks isErrorEnabled, that flag doubles as the form's
        // last validation state.
        et_email.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            tl_email.isErrorEnabled = true
            if (hasFocus.not() && et_password.hasFocus()) {
                verifyLoginEmail(tl_email, et_email, et_email.text.toString().trim())
            } else {
                tl_email.isErrorEnabled = false
            }

        }
        et_password.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            tl_password.isErrorEnabled = true
            if (hasFocus.not() && et_email.hasFocus()) {
                verifyLoginPass(tl_password, et_password, et_password.text.toString().trim())
            } else {
                tl_password.isErrorEnabled = false
            }
        }

        et_register_email.onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            tl_reg_email.isErrorEnabled = true
            if (p1.not() && et_register_password.hasFocus()) {
                verifyEmail(tl_reg_email, et_register_email, et_register_email.text.toString().trim())
            } else {
                tl_reg_email.isErrorEnabled = false
            }
        }
        // Besides validating, this swaps the hint: the short label appears after a validated move
        // to email, and the longer prompt appears in every other case.
        et_register_password.onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            tl_reg_password.isErrorEnabled = true
            if (p1.not() && et_register_email.hasFocus()) {
                verifyPass(tl_reg_password, et_register_password, et_register_password.text.toString().trim())
                et_register_password.hint = getString(R.string.Password)
            } else {
                tl_reg_password.isErrorEnabled = false
                et_register_password.hint = getString(R.string.register_password_prompt)
            }
        }
        // Suggestions react only while the field is focused, so text set programmatically into an
        // unfocused field does not open the popup.
        et_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (et_email.hasFocus()) {
                    showEmailPopupWindow(s)
                }


            }

        })
        et_register_email.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (et_register_email.hasFocus()) {
                    showEmailPopupWindow(s)
                }
            }

        })

    }

    /**
     * Empty input hides the popup. Otherwise the popup is shown once, under et_email, unless the
     * activity is finishing, which avoids adding a window for a dying activity. The list is
     * refreshed on every keystroke.
     */
    private fun showEmailPopupWindow(s: CharSequence?) {
        if (s.isNullOrEmpty()) {
            spw?.dismiss()
        } else {
            if (!isFinishing) {
                if (spw?.isShowing == false) {
                    spw?.showAsDropDown(et_email, 0, 0)
                }
            }
            changeEmailList(s.toString())

        }


    }

    /**
     * Every touch that reaches this activity's window closes the popup first, then it is
     * dispatched normally.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (spw?.isShowing == true) {
            spw?.dismiss()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun changeEmailList(content: String) {
        var newList = mutableListOf<String>()
        if (content.contains("@", ignoreCase = true)) {
            val index = content.indexOf("@")
            val emailPrefer = content.substring(0, index)
            newList = data.map {
                emailPrefer + it
            }.filter {
                it.contains(content, ignoreCase = true)
            }.toMutableList()
        } else {
            newList = data.map {
                content + it
            }.toMutableList()
        }
        spw?.setData(newList)


    }

    /**
     * Login checks the password only for emptiness; the length rule applies to registration alone.
     */
    private fun verifyLoginPass(tl_pass: TextInputLayout, et_pass: AutoEditTextView, password: String) {

        if (password.isEmpty()) {
            tl_pass.error = resources.getString(R.string.enter_email_address)
            et_pass.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else {
            tl_pass.isErrorEnabled = false
            et_pass.setDownLine(resources.getColor(R.color.gray_white))
        }
    }


    /**
     * The first failure wins: empty, then too short. Passing validation turns the error slot off,
     * which bt_register requires.
     */
    private fun verifyPass(tl_pass: TextInputLayout, et_pass: AutoEditTextView, password: String) {
        if (password.isEmpty()) {
            tl_pass.error = resources.getString(R.string.enter_email_address)
            et_pass.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else if (validatePassword(password).not()) {
            tl_pass.error = resources.getString(R.string.your_password_must_contain_up_5)
            et_pass.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else {
            tl_pass.isErrorEnabled = false
            et_pass.setDownLine(resources.getColor(R.color.gray_white))
        }

    }


    /**
     * Empty and malformed input show the same message; a valid email clears the error and restores
     * the normal underline colour.
     */
    private fun verifyLoginEmail(tl_email: TextInputLayout, et_email: AutoEditTextView, email: String) {
        if (email.isEmpty()) {
            tl_email.error = resources.getString(R.string.email_format_wrong)
            et_email.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else if (validateEmail(email).not()) {
            tl_email.error = resources.getString(R.string.email_format_wrong)
            et_email.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else {
            tl_email.isErrorEnabled = false
            et_email.setDownLine(resources.getColor(R.color.gray_white))
        }
    }

    private fun verifyEmail(tl_email: TextInputLayout, et_email: AutoEditTextView, email: String) {
        if (email.isEmpty()) {
            tl_email.error = resources.getString(R.string.email_format_wrong)
            et_email.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else if (validateEmail(email).not()) {
            tl_email.error = resources.getString(R.string.email_format_wrong)
            et_email.setDownLine(resources.getColor(R.color.text_downLine_error_Color))
        } else {
            tl_email.isErrorEnabled = false
            et_email.setDownLine(resources.getColor(R.color.gray_white))
        }
    }

    /**
     * Registration stage one: it needs the network and shows the loading view until the presenter
     * answers. The email and password are passed through unchanged, so onVerifyEmailIsExistSuccess
     * can register without reading the fields again.
     */
    private fun verifyEmailIsExist(email: String, password: String, tl_email: TextInputLayout, et_email: AutoEditTextView) {
        if (!CommonUtil.isNetworkAvailable(this)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(this, this)
            return
        }

        stateLayout.showLoadingViewAbove()
        val registerParamBean = RegisterParamBean("ANDROID", "", email, 1, RegBean("", "", true))
        mLoginRegisterActivityPresenter.verifyEmailIsExist(registerParamBean, email, password)
    }


    /**
     * 注入登录Presenter
     */
    override fun initInjector(): LoginRegisterActivityPresenter {
        // If mainComponent is null, nothing is injected and the return below throws, because the
        // presenter is lateinit.
        mainComponent?.plus(ActivityModule(this))
                ?.inject(this)
        return mLoginRegisterActivityPresenter
    }

    /**
     * loginSuccess must be true before finish(), or the finish override would clear the login and
     * post LOGIN_FAILED_MESSAGE. setResult also has to come before finish so the caller receives
     * the cart count in "car_shop_num".
     */
    override fun onLoginSuccess(data: UserInfoBean) {

        stateLayout.showSuccessView()
        loginSuccess = true
        AppUtils.setLoginStatus(true)
        VVApplication.getInstance().mUserName = data.user_name
        SPUtils.putInt(Key.LOVE_COUNT, data.favoriteGoodsTotal)
        Analytics.getEvent().setUserId(data.user_email)
        EventBus.getDefault().post(MessageEvent("LoginOk"))
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
        val intent = Intent()
        intent.putExtra("car_shop_num", data.shoppingCartGoodsTotal)
        this.setResult(CHECK_OUT_LOGIN_RESPONSE_CODE, intent)

        uploadFcmToken()
        finish()
        EventBus.getDefault().post(CouponMessageEvent(false))
        if (requestCouponsEnable) {
            GlobalCouponHandler.getInstance().requestAvailableCoupons(3)
        }
        LoginUtils.isLogin()

    }

    /**
     * Keeps the entered email, returns to the login tab and moves focus to the password field, so
     * the user only has to retype the password.
     */
    override fun onLoginError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
        showLoginUI()
        et_email.clearFocus()
        et_password.isFocusable = true
        et_password.isFocusableInTouchMode = true
        et_password.requestFocus()

    }

    /**
     * Mirrors onLoginSuccess but returns this activity's own launch intent as the result. It also
     * logs "register_from" only when the launcher supplied an event name.
     */
    override fun onRegisterSuccess(data: UserInfoBean) {
        stateLayout.showSuccessView()
        loginSuccess = true
        AppUtils.setLoginStatus(true)
        VVApplication.getInstance().mUserName = data.user_name
        SPUtils.putInt(Key.LOVE_COUNT, data.favoriteGoodsTotal)
        Analytics.getEvent().setUserId(data.user_email)
        EventBus.getDefault().post(MessageEvent("LoginOk"))
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
        this.setResult(CHECK_OUT_LOGIN_RESPONSE_CODE, intent)
        finish()
        EventBus.getDefault().post(CouponMessageEvent(false))
        if (requestCouponsEnable) {
            GlobalCouponHandler.getInstance().requestAvailableCoupons(4)
        }
        val eventName = intent.getStringExtra(KEY_EVENT_NAME)
        if (eventName != null) {
            Analytics.getEvent().push("register_from") {
                val data = EventData()
                data.put(EventData.getParam().EVENT_LABEL, eventName)
                data.done()
            }
        }
        LoginUtils.isLogin()
    }

    /**
     * The presenter needs an email before the account can be used; the bind screen's answer comes
     * back to onActivityResult under BIND_EMAIL_REQUEST_CODE.
     */
    override fun onBindingEmail() {
        stateLayout.showSuccessView()
        startActivityForResult(Intent(this, BindEmailActivity::class.java), BIND_EMAIL_REQUEST_CODE)
    }

    override fun onRegisterError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)

    }

    /**
     * The reply can arrive after the activity is gone, so a destroyed activity ignores it. A
     * success code means the email is free and registration proceeds, keeping the loading view up.
     * RESPONSE_NEED_LOGIN offers login through selectDialog, and any other code shows the server
     * message.
     */
    override fun onVerifyEmailIsExistSuccess(it: BaseResponse<UserInfoBean>, email: String, password: String) {
        if (isDestroyed) {
            return
        }
        if (it.code == BaseResponse.RESPONSE_SUCCESS) {
            tl_email.isErrorEnabled = false
            et_email.setDownLine(resources.getColor(R.color.gray_white))
            // The password is sent twice, once for each of RegBean's first two fields.
            val registerParamBean = RegisterParamBean("ANDROID", "", email, 0, RegBean(password, password, true))
            mLoginRegisterActivityPresenter.goToRegister(registerParamBean)
        } else if (it.code == BaseResponse.RESPONSE_NEED_LOGIN) {
            stateLayout.showSuccessView()
            selectDialog?.setConfirmCallBack(this)
            val msg = resources.getString(R.string.account_has_been_register)
            selectDialog?.show(this, msg)
        } else {
            stateLayout.showSuccessView()
            showToast(it.msg)
        }
    }


    override fun onVerifyEmailIsExistError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * Strictly greater than 4, so 5 characters is the minimum.
     */
    private fun validatePassword(password: String): Boolean {
        return password.length > 4
    }

    private fun validateEmail(email: String): Boolean {
        var regExp = "^[\\w\\.\\-\\+]+@[\\w\\-]+(\\.[\\w\\-]+)+$"
        var pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE)
        var macthers = pattern.matcher(email.trim())
        return email.isNotEmpty() && macthers.matches()
    }


    /**
     * Intent extra keys and codes; CHECK_OUT_LOGIN_RESPONSE_CODE is the result code set on every
     * successful path.
     */
    companion object {
        const val FORBID_REQUEST_COUPON = "forbid_request_coupon"
        const val BIND_EMAIL_REQUEST_CODE = 1
        const val CHECK_OUT_LOGIN_RESPONSE_CODE = 30001
        const val NAME_LOGIN = "login"
        const val NAME_REGISTER = "register"
        private const val KEY_NAME = "name"
        private const val KEY_LOGIN_FROM = "login_from"
        private const val KEY_EVENT_NAME = "event_name"

        /**
         * Opens the screen for a result; an empty event name adds no extra, so register analytics
         * are skipped.
         */
        @JvmStatic
        fun start(context: Activity, requestCode: Int, forbidRequestCoupon: Boolean, eventName: String? = null) {
            val intent = Intent(context, LoginRegisterActivity::class.java)
            intent.putExtra(FORBID_REQUEST_COUPON, forbidRequestCoupon)
            if (!TextUtils.isEmpty(eventName)) {
                intent.putExtra(KEY_EVENT_NAME, eventName)
            }
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Plain start with no result; each empty argument is simply left out of the intent.
         */
        @JvmStatic
        fun start(context: Context, name: String? = null, loginFrom: String? = null, eventName: String? = null) {
            val intent = Intent(context, LoginRegisterActivity::class.java)
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra(KEY_NAME, name)
            }
            if (!TextUtils.isEmpty(loginFrom)) {
                intent.putExtra(KEY_LOGIN_FROM, loginFrom)
            }

            if (!TextUtils.isEmpty(eventName)) {
                intent.putExtra(KEY_EVENT_NAME, eventName)
            }

            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, eventName: String? = null) {
            start(context, null, null, eventName)
        }
    }

    /**
     * Both helpers stay null if initView has not built them; googleLogin stays null for good when
     * Play services are unavailable.
     */
    var faceBookLoginUtil: FaceBookLoginUtil? = null
    var googleLogin: GoogleLoginUtil? = null
    var selectDialog: SelectDialog? = null
    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Buttons that contact the server check the network first and return early with the app's
     * offline dialog.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            com.chicseven.vv.R.id.tv_header_login -> {
                hideSoftKeyboard()
                showLoginUI()
            }

            com.chicseven.vv.R.id.tv_header_register -> {
                hideSoftKeyboard()
                showRegisterUI()
            }

            // The server is asked only when the email is well formed and the password is
            // non-empty. The loading view and request then run 100 ms later. Otherwise both fields
            // are validated so each shows its own error.
            com.chicseven.vv.R.id.bt_login -> {
                Analytics.getEvent().push("sign_click")
                hideSoftKeyboard()
                if (!CommonUtil.isNetworkAvailable(this)) {
                    VVApplication.getInstance().showNetNotAvaribleDlg(this, this)
                    return
                }
                val email = tl_email.editText?.text.toString().trim()
                val password = tl_password.editText?.text.toString().trim()

                if (validateEmail(email) && password.isNotEmpty()) {

                    tl_email.isErrorEnabled = false
                    tl_password.isErrorEnabled = false
                    et_email.setDownLine(resources.getColor(R.color.gray_white))
                    et_password.setDownLine(resources.getColor(R.color.gray_white))
                    bt_login.postDelayed({
                        stateLayout.showLoadingViewAbove()
                        mLoginRegisterActivityPresenter.getLoginData(this@LoginRegisterActivity, email, password, from)
                    }, 100)

                } else {
                    this.verifyLoginEmail(tl_email, et_email, et_email.text.toString().trim())
                    this.verifyLoginPass(tl_password, et_password, et_password.text.toString().trim())

                }

            }

            // Both error slots must already be off, meaning the last focus check passed or never
            // failed, and both fields must validate. The terms box is checked last, so an
            // unchecked box only shows a toast.
            com.chicseven.vv.R.id.bt_register -> {
                Analytics.getEvent().push("register_click")
                hideSoftKeyboard()
                if (!CommonUtil.isNetworkAvailable(this)) {
                    VVApplication.getInstance().showNetNotAvaribleDlg(this, this)
                    return
                }

                val email = tl_reg_email.editText?.text.toString().trim()
                val password = tl_reg_password.editText?.text.toString().trim()

                if (tl_reg_email.isErrorEnabled.not() && tl_reg_password.isErrorEnabled.not() && validateEmail(email) && validatePassword(password)) {

                    et_register_email.setDownLine(resources.getColor(R.color.gray_white))
                    et_register_password.setDownLine(resources.getColor(R.color.gray_white))
                    if (cb_agreee.isChecked) {
                        bt_register.postDelayed({
                            verifyEmailIsExist(email, password, tl_reg_email, et_register_email)
                        }, 100)

                    } else {
                        showToast(resources.getString(R.string.agree_terms_and_condition))
                    }
                } else {
                    this.verifyEmail(tl_reg_email, et_register_email, et_register_email.text.toString().trim())
                    this.verifyPass(tl_reg_password, et_register_password, et_register_password.text.toString().trim())
                }
            }

            // Both links open only after the app has loaded mFunctionUrl; jumpH5 also ignores a
            // null URL.
            com.chicseven.vv.R.id.tv_forget_pass -> {
                Analytics.getEvent().push("sign_forget_password_click")
                VVApplication.getInstance().mFunctionUrl?.let {

                    jumpH5(it.forgetPwUrl)
                }
            }

            com.chicseven.vv.R.id.tv_terms -> {
                VVApplication.getInstance().mFunctionUrl?.let {
                    jumpH5(it.termsUrl)
                }
            }

            com.chicseven.vv.R.id.iv_fb -> {
                Analytics.getEvent().push("sign_facebook_click")
                faceBookLoginUtil?.login()
            }

            // Opens the main screen with the home fragment tag, leaving this activity on the back
            // stack.
            com.chicseven.vv.R.id.iv_logo -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("TAG", "tag_fragment_home_native")
                startActivity(intent)
            }

            com.chicseven.vv.R.id.iv_google -> {
                Analytics.getEvent().push("sign_google_click")

                googleLogin?.signIn()

            }

        }
    }

    /**
     * The popup is anchored to this activity's view, so it is closed whenever the activity stops.
     */
    override fun onStop() {
        if (spw?.isShowing == true) {
            spw?.dismiss()
        }
        super.onStop()
    }


    /**
     * INVISIBLE keeps both containers' space in the layout; onSelected relies on isShown of the
     * login container to decide which field receives a suggestion.
     */
    private fun showRegisterUI() {
        Analytics.getEvent().push("register_show_click")
        ll_login_edit_container.visibility = View.INVISIBLE
        ll_register_edit_container.visibility = View.VISIBLE
        iv_triangle_login.visibility = View.INVISIBLE
        iv_triangle_register.visibility = View.VISIBLE
        tv_header_login.setTextColor(Color.parseColor("#AEAEAE"))
        tv_header_register.setTextColor(Color.BLACK)

    }

    private fun showLoginUI() {
        Analytics.getEvent().push("sign_show_click")
        ll_login_edit_container.visibility = View.VISIBLE
        ll_register_edit_container.visibility = View.INVISIBLE
        iv_triangle_login.visibility = View.VISIBLE
        iv_triangle_register.visibility = View.INVISIBLE
        tv_header_login.setTextColor(Color.BLACK)
        tv_header_register.setTextColor(Color.parseColor("#AEAEAE"))
    }


    /**
     * For the bind-email request, result 1 returns to login with the email and "from" from the
     * bind screen, and result 2 counts as a finished login. Google results are decoded only for
     * googleLogin's own request code. Every result, whatever its code, is also forwarded to both
     * Facebook callback managers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == BIND_EMAIL_REQUEST_CODE) {
            if (resultCode == 1) {
                showLoginUI()
                et_email.clearFocus()
                et_password.isFocusable = true
                et_password.isFocusableInTouchMode = true
                et_password.requestFocus()
                val email = data?.getStringExtra("email")
                val from = data?.getStringExtra("from")
                if (email != null) {
                    et_email.setText(email)
                }
                if (from != null) {
                    this.from = from
                }

            } else if (resultCode == 2) {
                Log.d("bindmailactivity", "resultCode=2")
                setResult(CHECK_OUT_LOGIN_RESPONSE_CODE, intent)
                // Set before finish() so the override does not treat this exit as a failed login.
                loginSuccess = true
                LoginUtils.isLogin()
                finish()
                EventBus.getDefault().post(CouponMessageEvent(false))
                if (requestCouponsEnable) {
                    GlobalCouponHandler.getInstance().requestAvailableCoupons(4)
                }
            }
        } else if (googleLogin != null && requestCode == googleLogin?.requestCode) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            googleLogin?.handleSignInResult(result)
        }
        faceBookLoginUtil?.getCallbackManager()?.onActivityResult(requestCode, resultCode, data)
        ShareUtil.faceBookShareUtils?.getCallbackManager()?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Read only by finish(); each success path sets it just before finishing.
     */
    private var loginSuccess = false
    private fun jumpH5(url: String?) {
        if (null != url) {
            val intent = Intent(this@LoginRegisterActivity, WebActivity::class.java)
            intent.putExtra(Web.WEB_URL, url)
            startActivity(intent)
        }
    }

    /**
     * Every exit without a login, including the back button, clears the saved login state.
     * LOGIN_FAILED_MESSAGE is posted 500 ms later through the handler.
     */
    override fun finish() {
        if (!loginSuccess) {
            LoginUtils.clear()
            handler.postDelayed({
                EventBus.getDefault().post(MessageEvent(Constants.LOGIN_FAILED_MESSAGE))
            }, 500)
        }
        super.finish()
    }

    /**
     * super.onBackPressed finishes first; CancelLogin is posted only when the launcher supplied
     * KEY_LOGIN_FROM.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val fromStr = intent.getStringExtra(KEY_LOGIN_FROM)
        if(fromStr!=null){
            EventBus.getDefault().post(MessageEvent("CancelLogin"))
        }
    }

    /**
     * Reads the token saved under "g_token" and registers with provider "google". An empty token
     * shows a failure toast instead, and no loading view is shown on this path.
     */
    override fun googleLoginSuccess() {
        Toast.makeText(this, "login success", Toast.LENGTH_SHORT).show()
        val gToken = SPUtils.getString("g_token")
        if (gToken.isNotEmpty()) {
            val registerParamBean = RegisterParamBean("google", "", null, 0, null, gToken)
            mLoginRegisterActivityPresenter.goToRegister(registerParamBean)
        } else {
            Toast.makeText(this, "login fail", Toast.LENGTH_SHORT).show()
        }


    }

    override fun googleLoginFail() {
        Toast.makeText(this, "login fail", Toast.LENGTH_SHORT).show()
    }

    override fun googleLogoutSuccess() {
        Toast.makeText(this, "logout success", Toast.LENGTH_SHORT).show()
    }

    override fun googleLogoutFail() {
        Toast.makeText(this, "logout fail", Toast.LENGTH_SHORT).show()
    }

    /**
     * The suggestion goes to whichever form is visible and the cursor moves to the end; a null
     * selection is ignored.
     */
    override fun onSelected(email: String?) {

        if (email != null) {
            if (ll_login_edit_container.isShown) {
                et_email.setText(email)
                et_email.setSelection(email.length)
            } else {
                et_register_email.setText(email)
                et_register_email.setSelection(email.length)
            }


        }


    }

    /**
     * "sure" logs in with the credentials typed into the register form and copies the email into
     * the login field. "cancel" clears the register form and refocuses its email field; any other
     * channel is ignored.
     */
    override fun callBack(channel: String) {
        when (channel) {
            "sure" -> {
                stateLayout.showLoadingViewAbove()
                et_email.setText(et_register_email.text.toString().trim())
                et_password.setText("")
                tl_email.isErrorEnabled = false
                et_email.setDownLine(resources.getColor(R.color.gray_white))
                mLoginRegisterActivityPresenter.getLoginData(this, et_register_email.text.toString(), et_register_password.text.toString(), from)
            }
            "cancel" -> {
                et_register_email.setText("")
                et_register_email.requestFocus()
                et_register_password.setText("")
            }
        }
    }

    private var requestCouponsEnable = true

    /**
     * Runs after login only when an FCM token is stored; the request's result and errors are both
     * dropped by the empty lambdas.
     */
    private fun uploadFcmToken() {
        val apnsToken = SPUtils.getString(Key.FCM_TOKEN)

        if (TextUtils.isEmpty(apnsToken)) {
            return
        }
        HttpUtil.getData(FcmTokenBody())
                .subscribe({}, {})
    }

    /**
     * Binds each string to tv_country in item_country rows.
     */
    inner class EmailAdapter(context: Context) : CommonAdapter<String>(context, R.layout.item_country) {
        override fun convert(holder: ViewHolder?, t: String?, position: Int) {
            holder?.setText(R.id.tv_country, t)
        }

    }
}
