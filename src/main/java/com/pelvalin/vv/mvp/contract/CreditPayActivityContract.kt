/*
 * A card payment contract. getCreditPayDat loads a CreditPayDataBean for an order serial.
 * getCreditPayResultData submits the card details for an order serial and is answered by the
 * onCreditPayResult callbacks. Each call has its own success and error pair.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.CreditPayDataBean
import com.pelvalin.vv.bean.CreditPayResultBean

interface CreditPayActivityContract {
    interface View : IView {

        fun onCreditPaySuccess(data: CreditPayDataBean)

        fun onCreditPayError(msg: String)

        fun onCreditPayResultSuccess(data: CreditPayResultBean)

        fun onCreditPayResultError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getCreditPayDat(activity: BaseActivity, orderSn: String)

        /**
         * The card number, security code and the expiry month and year are all passed as separate
         * strings, so any parsing or padding happens in the implementation.
         */
        fun getCreditPayResultData(
            activity: BaseActivity,
            order_sn: String,
            credit_number: String,
            security_code: String,
            expirydate_mm: String,
            expirydate_yy: String
        )
    }
}
