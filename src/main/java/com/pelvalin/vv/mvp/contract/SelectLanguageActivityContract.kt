package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.LanguageResultBean

interface SelectLanguageActivityContract {
    interface View : IView {

        fun onSelectLanguageSuccess(data: LanguageResultBean)

        fun onSelectLanguageOrror(msg: String)
    }

    /**
     * The language is switched on the client; no request is made.
     */
    interface Presenter : IPresenter<View>
}
