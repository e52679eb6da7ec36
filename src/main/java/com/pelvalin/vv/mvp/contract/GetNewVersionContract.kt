/*
 * Declares a version-check contract: the presenter's getNewVersion takes no arguments, and the
 * view receives a VersionBean or an error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.VersionBean

interface GetNewVersionContract {
    interface View : IView {

        fun onSuccess(data: VersionBean)

        fun onError(msg: String)

    }

    interface Presenter : IPresenter<View> {

        fun getNewVersion()

    }
}
