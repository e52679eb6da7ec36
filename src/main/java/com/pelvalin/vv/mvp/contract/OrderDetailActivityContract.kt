/*
 * Declares the order-detail contract. The presenter loads the order, in two overloaded forms, and
 * also fetches buy-again data, the shipping address, cancel reasons and payment options. It
 * cancels the order, updates its payment method and confirms it. The view declares a success and a
 * failure callback for each. Every request takes a BaseActivity.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.BuyAgainBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.CancelReasonResponse
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.MultOrderDetailBean
import com.pelvalin.vv.bean.OrderDetailBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.UpdatePaymentResponse
import java.text.ParseException

interface OrderDetailActivityContract {
    interface View : IView {

        fun onGetOrderDetailSuccess(data: OrderDetailBean)

        /**
         * Overloads the previous callback by parameter type; only this MultOrderDetailBean form is
         * marked as throwing ParseException for Java callers.
         */
        @Throws(ParseException::class)
        fun onGetOrderDetailSuccess(data: MultOrderDetailBean)

        fun onGetOrderDetailError(msg: String)

        fun onGetBuyAgainSuccess(data : BuyAgainBean)

        fun onGetBuyAgainError(msg : String)

        fun getOrderAddressSuccess(response: ShippingAddress)
        fun getOrderAddressFailed(msg: String)

        fun onGetCancelReasonSuccess(response: CancelReasonResponse)

        fun onGetCancelReasonFailed(msg: String)

        /**
         * Its failure counterpart, cancelOrderFailed, is declared further down, after the payment
         * callbacks.
         */
        fun cancelOrderSuccess(response: CancelOrderResponse)

        fun getOrderPaymentSuccess(response: PaymentResponse)

        fun getOrderPaymentFailed(msg: String)

        fun updateOrderPaymentSuccess(response: UpdatePaymentResponse)

        fun updateOrderPaymentFailed(msg: String)

        fun cancelOrderFailed(msg: String)

        fun onConfirmSuccess(response: ConfirmOrderResponse)

        fun onConfirmError(msg: String)
    }

    interface Presenter : IPresenter<OrderDetailActivityContract.View> {

        fun getOrderDetailData(activity: BaseActivity, order_sn: String)

        /**
         * Same name as the previous request with an extra Int isNewVerson, so callers choose the
         * form by argument count.
         */
        fun getOrderDetailData(activity: BaseActivity, order_sn: String, isNewVerson: Int)

        fun getBuyAgainData(activity: BaseActivity, order_sn: String)

        fun getOrderAddress(activity: BaseActivity ,orderSn: String)

        fun cancelOrder(orderSn: String, reasonId: String, activity: BaseActivity)

        fun getCancelReson(activity: BaseActivity)

        fun getOrderPayment(orderSn: String, activity: BaseActivity)

        fun updateOrderPayment(orderSn: String, paymentId: String, activity: BaseActivity)

        /**
         * isMainOrder is a Boolean here, and the same signature appears in the order-list
         * contract.
         */
        fun confirmOrder(activity: BaseActivity, orderSn : String, isMainOrder: Boolean)

    }
}
