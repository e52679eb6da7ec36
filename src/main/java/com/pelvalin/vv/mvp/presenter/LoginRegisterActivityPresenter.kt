/*
 * Handles login and registration for a screen. Each method sends a request body through
 * HttpUtil.getBaseData, checks the reply code and reports back to the view held in mPresenterView.
 * Login and registration each treat success and one special code on their own and handle every
 * other code as an error. The email check passes the raw reply on without checking its code. Every
 * subscription is handed to bindToDestroy with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.LoginWithPassBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.LoginRegisterActivityContract
import com.pelvalin.vv.utils.AppUtils
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class LoginRegisterActivityPresenter @Inject constructor(): BasePresenter<LoginRegisterActivityContract.View>(), LoginRegisterActivityContract.Presenter {
    /**
     * 去登录
     */
    override fun getLoginData(activity: BaseActivity, name: String, password: String, from: String) {
        HttpUtil.getBaseData(LoginWithPassBody(name, password, from), UserInfoBean::class.java).subscribe({ response ->
            when (response.code) {
                BaseResponse.RESPONSE_SUCCESS -> {
                    mPresenterView!!.onLoginSuccess(response.data!!)
                }
                // An already-logged-in reply bypasses the view: the login flag is set, a "LoginOk"
                // event is posted for other subscribers and the given activity is closed, so
                // onLoginSuccess is not called here.
                BaseResponse.RESPONSE_HAS_LOGIN -> {
                    AppUtils.setLoginStatus(true)
                    EventBus.getDefault().post(MessageEvent("LoginOk"))
                    activity.finish()
                }
                else -> {
                    mPresenterView!!.onLoginError(response.msg)
                }
            }
        }, { e ->
            mPresenterView!!.onLoginError(e.message ?: "")
        }).bindToDestroy(this)
    }

    /**
     * 去注册
     */
    override fun goToRegister(data: RegisterParamBean) {
        HttpUtil.getBaseData(RegisterBody.getRegisterBody(data), UserInfoBean::class.java).subscribe({ response ->
            when (response.code) {
                BaseResponse.RESPONSE_SUCCESS -> {
                    mPresenterView!!.onRegisterSuccess(response.data!!)
                }
                // Registration can stop at this code, and the view is then asked to start email
                // binding instead of getting success or an error.
                BaseResponse.RESPONSE_NEED_BIND_EMAIL -> {
                    //未绑定邮箱则需要进行绑定邮箱
                    mPresenterView!!.onBindingEmail()
                }
                else -> {
                    mPresenterView!!.onRegisterError(response.msg)
                }
            }
        }, { e ->
            mPresenterView!!.onRegisterError(e.message ?: "")
        }).bindToDestroy(this)
    }

    /***
     * 校验邮箱是否已存在，结果交给View处理
     */
    override fun verifyEmailIsExist(data: RegisterParamBean, email: String, password: String) {
        // Builds the same request as goToRegister and hands the whole reply, whatever its code, to
        // the view together with the email and password, so the view decides what the code means.
        HttpUtil.getBaseData(RegisterBody.getRegisterBody(data), UserInfoBean::class.java)
                .subscribe({ mPresenterView!!.onVerifyEmailIsExistSuccess(it, email, password) })
                { mPresenterView!!.onVerifyEmailIsExistError(it.message ?: "") }.bindToDestroy(this)
    }
}
