/*
 * Declares a best-selling list contract: the presenter fetches a page, optionally narrowed by a
 * nullable category id, and the view receives a BestSellBean or an error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.BestSellBean

interface BestSellingFragmentContract {
    interface View : IView {

        fun onGetBestSellData(data: BestSellBean)

        fun onGetBestSellError(msg: String)

    }

    interface Presenter : IPresenter<BestSellingFragmentContract.View> {
        fun getBestSellData(page: Int,catId: Int?)
    }
}
