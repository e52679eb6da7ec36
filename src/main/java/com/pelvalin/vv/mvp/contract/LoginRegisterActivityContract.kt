/*
 * Declares the login and registration contract: the presenter logs in with a name, password and
 * source, checks whether an email exists and registers, and the view gets each outcome or an error
 * message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean

interface LoginRegisterActivityContract {
    interface View : IView {

        fun onLoginSuccess(data : UserInfoBean)

        fun onLoginError(msg : String)

        /**
         * Receives the wrapped response plus both the email and the password, mirroring the extra
         * arguments of verifyEmailIsExist.
         */
        fun onVerifyEmailIsExistSuccess(data: BaseResponse<UserInfoBean>, email: String, password: String)

        fun onVerifyEmailIsExistError(msg: String)

        fun onRegisterSuccess(data : UserInfoBean)

        fun onRegisterError(msg: String)

        /**
         * Takes no data, unlike the other callbacks in this View.
         */
        fun onBindingEmail()
    }

    interface Presenter : IPresenter<View> {

        fun getLoginData(activity: BaseActivity , name : String, password : String,from : String)

        fun verifyEmailIsExist(data: RegisterParamBean, email: String, password: String)

        fun goToRegister(data : RegisterParamBean)

    }
}
