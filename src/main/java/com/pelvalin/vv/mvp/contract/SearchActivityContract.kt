/*
 * Links the search screen to a presenter with three separate requests: search results, hot
 * searches and default search. Each takes only an activity and is answered through its own pair of
 * success and error callbacks, so the view can tell which request a result belongs to.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.DefaultSearchBean
import com.pelvalin.vv.bean.HotSearchBean
import com.pelvalin.vv.bean.SearchResultBean

interface SearchActivityContract {
    interface View : IView {

        fun onSearchDataSuccess(data: SearchResultBean)

        fun onSearchDataError(msg: String)

        fun onGetHotSearchSuccess(data: HotSearchBean)

        fun onGetHotSearchError(msg: String)

        fun onGetDefaultSearchSuccess(data: DefaultSearchBean)

        fun onGetDefaultError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getSearchData(activity: PBaseActivity)

        fun getHotSearchData(activity: PBaseActivity)

        fun getDefaultSearchData(activity: PBaseActivity)
    }
}
