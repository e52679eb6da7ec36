/*
 * Declares the order-list contract: the presenter pages through orders and handles payment lookup,
 * payment update and confirmation, and the view gets each result or an error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.OrderItemBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.UpdatePaymentResponse

interface OrderListActivityContract {
    interface View : IView {

        fun onGetOrderListSuccess(data: List<OrderItemBean>)

        fun onGetOrderListError(msg: String)

        fun getOrderPaymentSuccess(response: PaymentResponse)

        fun getOrderPaymentFailed(msg: String)

        fun updateOrderPaymentSuccess(response: UpdatePaymentResponse)

        fun updateOrderPaymentFailed(msg: String)

        fun onConfirmSuccess(response: ConfirmOrderResponse)

        fun onConfirmError(msg: String)
    }

    interface Presenter : IPresenter<OrderListActivityContract.View> {

        /**
         * All four parameters after the activity are Int, including the isNewVersion flag and the
         * status filter. The view receives a plain List<OrderItemBean> rather than a wrapper bean.
         */
        fun getOrderListData(activity: BaseActivity, page : Int, pageSize : Int ,isNewVersion : Int ,status : Int)

        /**
         * These three requests have the same signatures as in OrderDetailActivityContract.
         */
        fun getOrderPayment(orderSn: String, activity: BaseActivity)

        fun updateOrderPayment(orderSn: String, paymentId: String, activity: BaseActivity)

        fun confirmOrder(activity: BaseActivity, orderSn : String, isMainOrder: Boolean)

    }
}
