/*
 * Declares the email-binding contract: the presenter checks whether an email exists and registers
 * from a RegisterParamBean, and the view gets each result or an error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean

interface BindEmailActivityContract{
    interface View: IView{

        /**
         * Gets the whole BaseResponse wrapper, not only its UserInfoBean, together with the email
         * string.
         */
        fun onVerifyEmailIsExistSuccess(data: BaseResponse<UserInfoBean>, email: String)

        fun onVerifyEmailIsExistError(msg: String)

        fun onRegisterSuccess(data : UserInfoBean)

        fun onRegisterError(msg:String)

    }

    interface Presenter : IPresenter<View>{

        fun verifyEmailIsExist(data: RegisterParamBean, email: String)

        fun goToRegister(data : RegisterParamBean)

    }
}
