/*
 * Presenter for the order list screen: each method builds a request body, sends it through
 * HttpUtil, subscribes, and passes the outcome to a success or failure callback on the attached
 * view. The order list call hands the emitted value straight to the view. The confirm, payment
 * lookup and payment update calls instead check a response code and unwrap its data. Each
 * subscription is passed to bindToDestroy with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.OrderItemBean
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.UpdatePaymentResponse
import com.pelvalin.vv.bean.body.ConfirmOrderBody
import com.pelvalin.vv.bean.body.GetOrderListBody
import com.pelvalin.vv.bean.body.OrderPaymentBody
import com.pelvalin.vv.bean.body.UpdatePaymentBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.OrderListActivityContract

import javax.inject.Inject

class OrderListActivityPresenter @Inject constructor(): BasePresenter<OrderListActivityContract.View>(),
    OrderListActivityContract.Presenter {
    override fun getOrderListData(activity: BaseActivity, page: Int, pageSize: Int, isNewVersion: Int,
                                  status: Int) {
        // OrderItemBean::class.java tells getDataList which type to parse into; the safe call on
        // mPresenterView skips both callbacks when no view is attached.
        val subscribe = HttpUtil.getDataList(GetOrderListBody(page, pageSize, isNewVersion, status),
            OrderItemBean::class.java)
            .subscribe({
                mPresenterView?.onGetOrderListSuccess(it)
            }, {
                // A throwable with a null message reaches the view as an empty string.
                mPresenterView?.onGetOrderListError(it.message ?: "")
            })
        subscribe.bindToDestroy(this)
    }

    override fun confirmOrder(activity: BaseActivity, orderSn: String, isMainOrder: Boolean) {
        // isMainOrder travels as an integer flag: true becomes 1, false becomes 0.
        val subscribe = HttpUtil.getBaseData(ConfirmOrderBody(orderSn, if (isMainOrder) 1 else 0),
            ConfirmOrderResponse::class.java)
            .subscribe({
                // Only code 0 counts as success, and data is then asserted non-null; any other
                // code forwards the server's msg as the error text, e.g. code 1 calls
                // onConfirmError(msg).
                if (it.code == 0) {
                    mPresenterView!!.onConfirmSuccess(it.data!!)
                }else {
                    mPresenterView!!.onConfirmError(it.msg)
                }
            }, {
                mPresenterView!!.onConfirmError(it.message ?: "")
            })
        subscribe.bindToDestroy(this)
    }

    override fun getOrderPayment(orderSn: String, activity: BaseActivity) {
        val subscribe = HttpUtil.getBaseData(OrderPaymentBody(orderSn), PaymentResponse::class.java)
            .subscribe({
                // Same code-0 rule as confirmOrder: success unwraps data with !!, anything else
                // reports msg.
                if (it.code == 0) {
                    mPresenterView!!.getOrderPaymentSuccess(it.data!!)
                }else {
                    mPresenterView!!.getOrderPaymentFailed(it.msg)
                }
            }, {
                mPresenterView!!.getOrderPaymentFailed(it.message ?: "")
            })
        subscribe.bindToDestroy(this)
    }

    override fun updateOrderPayment(orderSn: String, paymentId: String, activity: BaseActivity) {
        val subscribe = HttpUtil.getBaseData(UpdatePaymentBody(orderSn, paymentId),
            UpdatePaymentResponse::class.java)
            .subscribe({
                // Same code-0 rule again, with updateOrderPaymentFailed receiving either msg or
                // the throwable's message.
                if (it.code == 0) {
                    mPresenterView!!.updateOrderPaymentSuccess(it.data!!)
                }else {
                    mPresenterView!!.updateOrderPaymentFailed(it.msg)
                }
            }, {
                mPresenterView!!.updateOrderPaymentFailed(it.message ?: "")
            })
        subscribe.bindToDestroy(this)
    }
}
