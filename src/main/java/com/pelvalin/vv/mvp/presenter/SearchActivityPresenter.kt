/*
 * Loads the hot search and default search data for the search screen. Each fetch goes through
 * HttpUtil.getData and hands the decoded bean straight to the view with no response code check. A
 * thrown error sends its message, or an empty string, to the matching error callback.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.DefaultSearchBean
import com.pelvalin.vv.bean.HotSearchBean
import com.pelvalin.vv.bean.body.GetDefaultSearchBody
import com.pelvalin.vv.bean.body.GetHotSearchBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.SearchActivityContract

import javax.inject.Inject

class SearchActivityPresenter @Inject constructor() : BasePresenter<SearchActivityContract.View>(),SearchActivityContract.Presenter {
    /**
     * Sends no request and calls no view method.
     */
    override fun getSearchData(activity: PBaseActivity) {

    }

    override fun getHotSearchData(activity: PBaseActivity) {
        HttpUtil.getData(GetHotSearchBody(), HotSearchBean::class.java)
            .subscribe({
                mPresenterView.onGetHotSearchSuccess(it)

            }, { mPresenterView.onGetHotSearchError(it.message ?: "") }).bindToDestroy(this)
    }

    override fun getDefaultSearchData(activity: PBaseActivity) {
        HttpUtil.getData(GetDefaultSearchBody(), DefaultSearchBean::class.java).subscribe({
            mPresenterView.onGetDefaultSearchSuccess(it)
        }, {
            mPresenterView.onGetDefaultError(it.message ?: "")
        }).bindToDestroy(this)
    }
}
