/*
 * Links the settings screen to a presenter whose loginOut request answers the view with a
 * UserInfoBean on success or a message on failure.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.UserInfoBean

interface SettingActivityContract {
    interface View : IView {

        fun loginOutSuccess(data: UserInfoBean)

        fun loginOutError(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun loginOut(activity: BaseActivity)
    }
}
