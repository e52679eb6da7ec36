package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView

interface SelectCountryActivityContract {
    interface View : IView

    /**
     * The country is switched on the client; no request is made.
     */
    interface Presenter : IPresenter<View>
}
