/*
 * Collects an email address, checks it on the device and then asks the presenter whether the
 * server already knows it. A success code triggers registration straight away with a stored token.
 * A need-login code opens a dialog that can send the user back to log in. The flow runs onClick,
 * then verifyEmail, then verifyEmailIsExist, then onVerifyEmailIsExistSuccess, then goToRegister,
 * then onRegisterSuccess or onRegisterError. The caller gets result code 2 after registration or
 * result code 1 with email extras when it should log in instead.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.RegBean
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.mvp.contract.BindEmailActivityContract
import com.pelvalin.vv.mvp.presenter.BindEmailActivityPresenter
import com.pelvalin.vv.ui.dialog.BindEmailDialog
import com.pelvalin.vv.ui.widget.ClearEditText
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.SPUtils
import java.util.regex.Pattern
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class BindEmailActivity : BaseStateMvpActivity<BindEmailActivityPresenter>(),
    BindEmailActivityContract.View, View.OnClickListener, BindEmailDialog.ConfirmCallBack {

    /**
     * Filled by initInjector. Reading it before injection throws
     * UninitializedPropertyAccessException, so it must be set before any click reaches
     * verifyEmail.
     */
    @Inject
    lateinit var mBindEmailActivityPresenter: BindEmailActivityPresenter

    /**
     * Created in initData. The null-safe calls at the need-login branch simply show nothing if it
     * is still null.
     */
    var selectDialog: BindEmailDialog? = null

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    override fun initEvent() {
        findViewById<Button>(R.id.bt_commit).setOnClickListener(this)
    }

    override fun initView() {
        val title = resources.getString(R.string.bind_email)
        setupTitle(title)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        stateLayout.showSuccessView()
    }

    override fun initData() {
        selectDialog = BindEmailDialog.newInstance()
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    @Suppress("DEPRECATION")
    override fun getSuccessView(): View {
        val view = View.inflate(this, R.layout.activity_bind_email, null)
        return view
    }

    override fun initInjector(): BindEmailActivityPresenter {
        getMainComponent()
            .plus(ActivityModule(this))
            .inject(this)
        return mBindEmailActivityPresenter
    }

    /**
     * Marks the session as logged in, caches the name and favourite count, and tells other screens
     * through two EventBus messages before closing.
     */
    override fun onRegisterSuccess(data: UserInfoBean) {
        stateLayout.showSuccessView()

        AppUtils.setLoginStatus(true)
        VVApplication.getInstance().mUserName = data.user_name
        Analytics.event.setUserId(data.user_email)
        SPUtils.putInt(Key.LOVE_COUNT, data.favoriteGoodsTotal)

        EventBus.getDefault()
            .post(MessageEvent("LoginOk"))
        EventBus.getDefault()
            .post(MessageEvent("Refresh_Favorite"))

        // Code 2 means registered here. callBack uses code 1 for the log-in-instead path, so the
        // caller can tell the two outcomes apart.
        setResult(2, intent)
        finish()
    }

    override fun onRegisterError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun onVerifyEmailIsExistSuccess(data: BaseResponse<UserInfoBean>, email: String) {
        // The check can finish after the screen is gone. Returning early keeps the code from
        // touching a destroyed activity's views.
        if (isDestroyed) {
            return
        }
        stateLayout.showSuccessView()

        // RESPONSE_SUCCESS registers at once, keeping the loading overlay up. RESPONSE_NEED_LOGIN
        // asks the user. Any other code only shows the server message.
        if (data.code == BaseResponse.RESPONSE_SUCCESS) {

            stateLayout.showLoadingViewAbove()

            // check_email is 0 here, unlike the 1 sent by verifyEmail, and the request carries the
            // token saved under "fb_token".
            val registerParamBean = RegisterParamBean("facebook", email = email, check_email = 0, fbToken = SPUtils.getString("fb_token"))
            mBindEmailActivityPresenter.goToRegister(registerParamBean)

        } else if (data.code == BaseResponse.RESPONSE_NEED_LOGIN) {

            selectDialog?.setConfirmCallBack(this)
            selectDialog?.show(this, resources.getString(R.string.you_already_has_account))

        } else {
            showToast(data.msg)
        }
    }

    /**
     * Only restores the view. Unlike onRegisterError, no message is shown.
     */
    override fun onVerifyEmailIsExistError(msg: String) {
        stateLayout.showSuccessView()
    }

    private fun validateEmail(email: String): Boolean {
        val regex = "^[\\w\\.\\-\\+]+@[\\w\\-]+(\\.[\\w\\-]+)+$"
        val pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val matcher = pattern.matcher(email.trim())

        return email.isNotEmpty() && matcher.matches()
    }

    private fun verifyEmail(et_email: ClearEditText, email: String) {
        // The checks run in order: empty, then format, then network. Each failure shows feedback
        // and stops before any loading view appears.
        if (email.isEmpty()) {
            showToast(resources.getString(R.string.please_enter_email_address))
            return
        }

        if (!validateEmail(email)) {
            showToast(resources.getString(R.string.email_format_wrong))
            return
        }

        if (!CommonUtil.isNetworkAvailable(this)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(this, this)
            return
        }

        // Every presenter callback later calls showSuccessView, which takes this overlay down
        // again.
        stateLayout.showLoadingViewAbove()

        hideSoftKeyboard()

        val registerParamBean = RegisterParamBean("ANDROID", "", email, 1, RegBean("", "", true))
        mBindEmailActivityPresenter.verifyEmailIsExist(registerParamBean, email)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.chicseven.vv.R.id.bt_commit -> {

                val et_email = findViewById<ClearEditText>(R.id.et_email)
                val email = et_email.text.toString()

                // Input is trimmed here, so verifyEmail and validateEmail see no surrounding
                // spaces.
                verifyEmail(et_email, email.trim())
            }
        }
    }

    /**
     * "sure" returns code 1 with the trimmed email and a source marker and then closes. "cancel"
     * clears the field and stays open. Any other channel is ignored.
     */
    override fun callBack(channel: String) {
        when(channel) {
            "sure" -> {
                val intent = Intent()

                val et_email = findViewById<ClearEditText>(R.id.et_email)
                val email = et_email.text.toString()

                intent.putExtra("email", email.trim())
                intent.putExtra("from", "facebook")
                setResult(1, intent)
                finish()
            }
            "cancel" -> {
                val et_email = findViewById<ClearEditText>(R.id.et_email)
                et_email.setText("")
            }
        }
    }
}
