/*
 * Sends a password change made of the old password and the new one typed twice, then reports the
 * result to the bound view.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.ChangePassBean
import com.pelvalin.vv.bean.body.ChangePasswordBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ChangePassActivityContract
import javax.inject.Inject

class ChangePassActivityPresenter @Inject constructor() : BasePresenter<ChangePassActivityContract.View>(),
    ChangePassActivityContract.Presenter {

    /**
     * The three strings are sent as given, and no check here compares newpass with reenterpass. A
     * success code hands the forced-non-null data to onChangeSuccess. Any other code goes to
     * onChangeError with that code and msg. A thrown error also goes to onChangeError, with
     * BaseResponse.RESPONSE_SUCCESS as the code and the error's message or an empty string.
     */
    override fun onChangePass(activity: BaseActivity, oldpass: String, newpass: String, reenterpass: String) {

        val subscribe = HttpUtil.getBaseData(
            httpRequestBody = ChangePasswordBody(
                old_password = oldpass,
                new_password = newpass,
                new_password_again = reenterpass
            ),
            classType = ChangePassBean::class.java
        ).subscribe({

            if (it.code == BaseResponse.RESPONSE_SUCCESS) {

                mPresenterView?.onChangeSuccess(it.data!!)

            } else {

                mPresenterView?.onChangeError(it.code, it.msg)

            }

        }, {

            mPresenterView?.onChangeError(BaseResponse.RESPONSE_SUCCESS, it.message ?: "")

        })

        subscribe.bindToDestroy(this)

    }

}
