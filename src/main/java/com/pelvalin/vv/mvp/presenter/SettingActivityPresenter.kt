/*
 * Sends a logout request, decodes the reply as a UserInfoBean, and reports the outcome to the
 * view.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.LogoutBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.SettingActivityContract

import javax.inject.Inject

class SettingActivityPresenter @Inject constructor() : BasePresenter<SettingActivityContract.View>(),SettingActivityContract.Presenter {
    override fun loginOut(activity: BaseActivity) {
        HttpUtil.getBaseData(LogoutBody(),UserInfoBean::class.java)
            .subscribe({
                when(it.code){
                    // Success needs code 0 and non-null data, and that data goes to
                    // loginOutSuccess. Code 0 without data calls neither callback. Other codes
                    // send msg, and a thrown error sends its message or an empty string.
                    0 -> it.data?.let { mPresenterView?.loginOutSuccess(it) }
                    else -> { mPresenterView?.loginOutError(it.msg)}
                }
            },{
                mPresenterView?.loginOutError(it.message ?: "")
            }).bindToDestroy(this)

    }
}
