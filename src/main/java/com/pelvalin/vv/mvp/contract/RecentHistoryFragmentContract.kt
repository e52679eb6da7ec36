/*
 * Links the recent history fragment to a presenter with one request that takes only an activity;
 * its view receives either a ProductHistoryBean or an error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.ProductHistoryBean

interface RecentHistoryFragmentContract {
    interface View : IView {

        fun onGetRecentHistorySuccess(data: ProductHistoryBean)

        fun onGetRecentHistoryError(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun getRecentHistory(activity: PBaseActivity)
    }
}
