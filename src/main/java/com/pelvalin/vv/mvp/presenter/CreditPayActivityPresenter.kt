/*
 * Runs a credit card payment for an order in two requests. The first fetches payment data for the
 * order number. The second submits the card number, security code and expiry month and year with
 * that order number. Each request's result or error message goes to the view's matching callback,
 * and both subscriptions are bound to this presenter with bindToDestroy.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.CreditPayDataBean
import com.pelvalin.vv.bean.CreditPayResultBean
import com.pelvalin.vv.bean.body.CreditPayResultBody
import com.pelvalin.vv.bean.body.InitCreditPayBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.CreditPayActivityContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class CreditPayActivityPresenter @Inject constructor() :
    BasePresenter<CreditPayActivityContract.View>(),
    CreditPayActivityContract.Presenter {
    override fun getCreditPayDat(activity: BaseActivity, orderSn: String) {
        HttpUtil.getData(InitCreditPayBody(orderSn), CreditPayDataBean::class.java)
            .subscribe(Consumer {
                // This path reads the view with !!, so it expects a view to be attached when the
                // response arrives. The result call below uses ?. instead.
                mPresenterView!!.onCreditPaySuccess(it)
            }, Consumer {
                mPresenterView!!.onCreditPayError(it.message ?: "")
            }).bindToDestroy(this)
    }

    override fun getCreditPayResultData(
        activity: BaseActivity,
        order_sn: String,
        credit_number: String,
        security_code: String,
        expirydate_mm: String,
        expirydate_yy: String
    ) {
        HttpUtil.getBaseData(
            CreditPayResultBody(
                order_sn,
                credit_number,
                security_code,
                expirydate_mm,
                expirydate_yy
            ), CreditPayResultBean::class.java
        )
            .subscribe(Consumer {
                // Success is decided by BaseResponse.RESPONSE_SUCCESS. A successful response whose
                // data is null calls neither callback, so the view hears nothing.
                if (it.code == BaseResponse.RESPONSE_SUCCESS) {
                    it.data?.let { it1 ->
                        mPresenterView?.onCreditPayResultSuccess(it1)
                    }
                } else {
                    // Any non-success code forwards the server's msg to the error callback.
                    mPresenterView?.onCreditPayResultError(it.msg)
                }

            }, Consumer {
                mPresenterView?.onCreditPayResultError(it.message ?: "")
            }).bindToDestroy(this)
    }

}
