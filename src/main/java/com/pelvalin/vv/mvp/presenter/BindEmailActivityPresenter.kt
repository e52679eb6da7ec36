/*
 * Sends a registration request built from a RegisterParamBean and reports the reply to the bound
 * view through callbacks. goToRegister splits the reply on its code into a success or an error
 * callback. verifyEmailIsExist passes the whole response to the view along with the email it was
 * given. In both methods, a thrown error becomes an error callback carrying its message or an
 * empty string.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.RegisterParamBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.BindEmailActivityContract
import javax.inject.Inject

class BindEmailActivityPresenter @Inject constructor() : BasePresenter<BindEmailActivityContract.View>(), BindEmailActivityContract.Presenter {

    override fun goToRegister(data: RegisterParamBean) {
        val subscribe = HttpUtil.getBaseData(RegisterBody.getRegisterBody(data), UserInfoBean::class.java)
            .subscribe({
                if (it.code == BaseResponse.RESPONSE_SUCCESS) {

                    mPresenterView!!.onRegisterSuccess(it.data!!)

                } else {

                    mPresenterView!!.onRegisterError(it.msg)

                }
            }, {

                mPresenterView!!.onRegisterError(it.message ?: "")

            })

        subscribe.bindToDestroy(this)
    }

    override fun verifyEmailIsExist(data: RegisterParamBean, email: String) {

        val subscribe = HttpUtil.getBaseData(RegisterBody.getRegisterBody(data), UserInfoBean::class.java)
            .subscribe({

                // Unlike goToRegister, there is no code check here, so the view must inspect the
                // response itself.
                mPresenterView.onVerifyEmailIsExistSuccess(it, email)

            }, {

                mPresenterView!!.onVerifyEmailIsExistError(it.message ?: "")

            })

        subscribe.bindToDestroy(this)

    }
}
