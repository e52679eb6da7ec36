/*
 * The view adds nothing to IView, and the presenter's getUserInfo takes the activity and a name,
 * with no result callback declared.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.PBaseActivity

interface MainActivityContract {
    interface View : IView

    interface Presenter : IPresenter<View> {
        fun getUserInfo(actvity: PBaseActivity, name: String)
    }
}
