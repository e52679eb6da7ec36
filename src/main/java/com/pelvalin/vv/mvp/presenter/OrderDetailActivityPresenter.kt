/*
 * Connects the order-detail screen to the backend. Each method builds a request body and sends it
 * through HttpUtil.getBaseData with the expected response class. The result goes to a matching
 * success or failure callback on the attached view. A response with code 0 counts as success and
 * its data is passed on. Any other code forwards the server's msg, and a thrown error forwards its
 * message or an empty string. Each subscription is passed to bindToDestroy together with this
 * presenter. The methods share no state of their own beyond the view reference inherited from
 * BasePresenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BuyAgainBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.CancelReasonResponse
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.MultOrderDetailBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.UpdatePaymentResponse
import com.pelvalin.vv.bean.body.BuyAgainBody
import com.pelvalin.vv.bean.body.CancelOrderBody
import com.pelvalin.vv.bean.body.CancelReasonBody
import com.pelvalin.vv.bean.body.ConfirmOrderBody
import com.pelvalin.vv.bean.body.GetOrderDetailBody
import com.pelvalin.vv.bean.body.OrderAddressBody
import com.pelvalin.vv.bean.body.OrderPaymentBody
import com.pelvalin.vv.bean.body.UpdatePaymentBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.OrderDetailActivityContract

import javax.inject.Inject

/**
 * Built through an empty injected constructor. BasePresenter's type parameter makes mPresenterView
 * the contract's View, so every callback below is a method declared on that View.
 */
class OrderDetailActivityPresenter @Inject constructor() : BasePresenter<OrderDetailActivityContract.View>(), OrderDetailActivityContract.Presenter {
    /**
     * Fetches reorder data for order_sn. Unlike the other methods, it calls the view with safe
     * calls, so when no view is attached the result is dropped without a callback.
     */
    override fun getBuyAgainData(activity: BaseActivity, order_sn: String) {
        HttpUtil.getBaseData(BuyAgainBody(order_sn), BuyAgainBean::class.java)
                .subscribe({
                    it.run {
                        // Code 0 is the only success value; any other code, positive or negative,
                        // takes the error branch with the server's msg.
                        if (code == 0) {
                            // When code is 0 but data is null, neither onGetBuyAgainSuccess nor
                            // onGetBuyAgainError fires, and the view hears nothing.
                            data?.let {
                                mPresenterView?.onGetBuyAgainSuccess(it)
                            }
                        } else {
                            mPresenterView?.onGetBuyAgainError(msg)
                        }
                    }
                }, {
                    // A Throwable's message may be null, so the elvis turns it into an empty
                    // string; the view's error callback always receives a non-null String.
                    mPresenterView?.onGetBuyAgainError(it.message ?: "")
                }).bindToDestroy(this)
    }

    override fun getOrderDetailData(activity: BaseActivity, order_sn: String) {

    }

    /**
     * isNewVerson is forwarded unchanged into GetOrderDetailBody; for example, ("A1", 1) sends
     * order "A1" with flag 1.
     */
    override fun getOrderDetailData(activity: BaseActivity, order_sn: String, isNewVerson : Int) {
        HttpUtil.getBaseData(GetOrderDetailBody(order_sn, isNewVerson), MultOrderDetailBean::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            // On success the unwrapped data goes straight to
                            // onGetOrderDetailSuccess, typed as MultOrderDetailBean's data.
                            mPresenterView.onGetOrderDetailSuccess(data!!)
                        } else {
                            mPresenterView.onGetOrderDetailError(msg)
                        }
                    }
                }, {
                    mPresenterView.onGetOrderDetailError(it.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * The request body takes no arguments, so the reasons fetched here are not tied to any order
     * number.
     */
    override fun getCancelReson(activity: BaseActivity) {
        HttpUtil.getBaseData(CancelReasonBody(), CancelReasonResponse::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            mPresenterView.onGetCancelReasonSuccess(data!!)
                        } else {
                            mPresenterView.onGetCancelReasonFailed(msg)
                        }
                    }
                }, {
                    mPresenterView.onGetCancelReasonFailed(it.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * orderSn and reasonId are placed into CancelOrderBody in that order. The outcome reaches
     * cancelOrderSuccess or cancelOrderFailed.
     */
    override fun cancelOrder(orderSn: String, reasonId: String, activity: BaseActivity) {
        HttpUtil.getBaseData(CancelOrderBody(orderSn, reasonId), CancelOrderResponse::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            mPresenterView.cancelOrderSuccess(data!!)
                        } else {
                            mPresenterView.cancelOrderFailed(msg)
                        }
                    }
                }, {
                    mPresenterView.cancelOrderFailed(it.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Requests payment information for a single order. The response is read the same way as the
     * others: code, msg and data.
     */
    override fun getOrderPayment(orderSn: String, activity: BaseActivity) {
        HttpUtil.getBaseData(OrderPaymentBody(orderSn), PaymentResponse::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            mPresenterView.getOrderPaymentSuccess(data!!)
                        } else {
                            mPresenterView.getOrderPaymentFailed(msg)
                        }
                    }
                }, {
                    mPresenterView.getOrderPaymentFailed(it.message ?: "")
                }).bindToDestroy(this)
    }

    /**
     * Sends paymentId together with orderSn in UpdatePaymentBody. The reply is routed to
     * updateOrderPaymentSuccess or updateOrderPaymentFailed.
     */
    override fun updateOrderPayment(orderSn: String, paymentId: String, activity: BaseActivity) {
        HttpUtil.getBaseData(UpdatePaymentBody(orderSn, paymentId), UpdatePaymentResponse::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            mPresenterView.updateOrderPaymentSuccess(data!!)
                        } else {
                            mPresenterView.updateOrderPaymentFailed(msg)
                        }
                    }
                }, {
                    mPresenterView.updateOrderPaymentFailed(it.message ?: "")
                }).bindToDestroy(this)
    }

    override fun confirmOrder(activity: BaseActivity, orderSn: String, isMainOrder: Boolean) {
        // The Boolean is sent as an integer flag: isMainOrder true gives ConfirmOrderBody(orderSn,
        // 1), and false gives ConfirmOrderBody(orderSn, 0).
        HttpUtil.getBaseData(ConfirmOrderBody(orderSn, if (isMainOrder) 1 else 0), ConfirmOrderResponse::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            mPresenterView.onConfirmSuccess(data!!)
                        } else {
                            mPresenterView.onConfirmError(msg)
                        }
                    }
                }, {
                    mPresenterView.onConfirmError(it.message ?: "")
                }).bindToDestroy(this)
    }

    override fun getOrderAddress(activity: BaseActivity, orderSn: String) {
        // The response class here is ShippingAddress itself. Its code, msg and data are read just
        // like the wrapper responses in the other methods.
        HttpUtil.getBaseData(OrderAddressBody(orderSn), ShippingAddress::class.java)
                .subscribe({
                    it.run {
                        if (code == 0) {
                            mPresenterView.getOrderAddressSuccess(data!!)
                        } else {
                            mPresenterView.getOrderAddressFailed(msg)
                        }
                    }
                }, {
                    mPresenterView.getOrderAddressFailed(it.message ?: "")
                }).bindToDestroy(this)
    }
}
