package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.HomeLeftDrawBean

interface SelectCountryActivityContract {
    interface View : IView {

        fun onGetCountryListSuccess(data: HomeLeftDrawBean)

        fun onGetCountryListError(msg: String)
    }

    /**
     * The countries come with the side bar data; the country itself is switched on the client.
     */
    interface Presenter : IPresenter<View> {

        fun getCountryList()
    }
}
