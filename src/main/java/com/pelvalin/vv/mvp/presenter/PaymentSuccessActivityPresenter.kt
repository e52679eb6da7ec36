/*
 * Presenter for the payment success screen that loads one page of best-selling items and the
 * result of a paid order through HttpUtil. It passes each outcome to the view's success or error
 * callback, skipping the call when no view is attached. Both subscriptions go to bindToDestroy
 * with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.PayResultInfoBean
import com.pelvalin.vv.bean.body.BestSellBody
import com.pelvalin.vv.bean.body.PaymentResultBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.PaymentSuccessActivityContract

import javax.inject.Inject

class PaymentSuccessActivityPresenter @Inject constructor():
    BasePresenter<PaymentSuccessActivityContract.View>(), PaymentSuccessActivityContract.Presenter {
    override fun getBestSellData(activity: BaseActivity, page: Int) {
        val subscribe = HttpUtil.getBaseData(BestSellBody(page), BestSellBean::class.java)
            .subscribe({
                if (it.code == 0) {
                    // When code is 0 but data is null, neither callback fires, so the view gets no
                    // answer for that page.
                    it.data?.let { it1 -> mPresenterView?.onGetBestSellData(it1) }
                }else {
                    mPresenterView?.onGetBestSellError(it.msg)
                }
            }, {
                mPresenterView?.onGetBestSellError(it.message ?: "")
            })
        subscribe.bindToDestroy(this)
    }

    override fun getPayOkData(activity: BaseActivity, order_sn: String) {
        // getData emits PayResultInfoBean directly with no code check, so failures reach the view
        // only through the error branch.
        val subscribe = HttpUtil.getData(PaymentResultBody(order_sn), PayResultInfoBean::class.java)
            .subscribe({
                mPresenterView?.onGetPayOkSuccess(it)
            }, {
                mPresenterView?.onGetPayOKError(it.message ?: "")
            })
        subscribe.bindToDestroy(this)
    }
}
