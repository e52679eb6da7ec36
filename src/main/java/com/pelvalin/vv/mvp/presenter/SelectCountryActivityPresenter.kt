/*
 * Fetches the side bar data and hands the whole HomeLeftDrawBean to the view, which reads the
 * countries out of it; on failure it passes the error message on.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.body.SideBarBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.SelectCountryActivityContract
import javax.inject.Inject

class SelectCountryActivityPresenter @Inject constructor() : BasePresenter<SelectCountryActivityContract.View>(),
    SelectCountryActivityContract.Presenter {

    override fun getCountryList() {
        HttpUtil.getData(SideBarBody(), HomeLeftDrawBean::class.java)
            .subscribe({
                mPresenterView?.onGetCountryListSuccess(it)
            }, {
                // A null throwable message becomes an empty string, and the country screen shows
                // no toast for an empty message.
                mPresenterView?.onGetCountryListError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
