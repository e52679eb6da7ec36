/*
 * Declares a payment screen's contract. The presenter sends a checkout request as a JSONObject
 * body and looks up order info, pay result and payment status by order number. The view receives a
 * result bean or an error message for each of these requests.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.CheckOutComBean
import com.pelvalin.vv.bean.CreditPayDataBean
import com.pelvalin.vv.bean.PayResultBean
import com.pelvalin.vv.bean.PaymentStatusBean
import org.json.JSONObject

interface GooglePaymentActivityContract {
    interface View : IView {

        fun onCallCheckOutSuccess(data: CheckOutComBean)

        fun onCallCheckOutError(msg: String)

        fun onGetOrderInfoSuccess(data : CreditPayDataBean)

        fun onGetOrderInfoError(msg : String)

        fun onGetPayResultSuccess(data : PayResultBean)

        fun onGetPayResultError(msg : String)

        fun onGetPaymentStatusSuccess(data : PaymentStatusBean)

        fun onGetPaymentStatusError(msg : String)

    }

    interface Presenter : IPresenter<View> {

        fun getCheckOutComData(body : JSONObject)

        fun getOrderInfo(order_sn : String)

        /**
         * Only this lookup takes a token besides the order number.
         */
        fun getPayResultData(order_sn : String,token : String)

        fun getPaymentStatus(order_sn : String)

    }
}
