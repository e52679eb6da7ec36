/*
 * The contract for the screen after payment. getPayOkData fetches a PayResultInfoBean for an order
 * serial, and getBestSellData fetches one page of best sellers. Each call has its own success and
 * error callback, and nothing here ties one call to the other.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.PayResultInfoBean

interface PaymentSuccessActivityContract {
    interface View : IView {

        fun onGetPayOkSuccess(data: PayResultInfoBean)

        fun onGetPayOKError(msg: String)

        fun onGetBestSellData(data: BestSellBean)

        fun onGetBestSellError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getBestSellData(activity: BaseActivity, page: Int)

        fun getPayOkData(activity: BaseActivity, order_sn: String)
    }
}
