/*
 * A password-change contract: the presenter takes the old, new and re-entered passwords and
 * reports a ChangePassBean or an error. Only the error carries a numeric code along with its
 * message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.ChangePassBean

interface ChangePassActivityContract {
    interface View : IView {

        fun onChangeSuccess(data: ChangePassBean)

        fun onChangeError(code: Int, msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun onChangePass(activity: BaseActivity, oldpass: String, newpass: String, reenterpass: String)
    }
}
