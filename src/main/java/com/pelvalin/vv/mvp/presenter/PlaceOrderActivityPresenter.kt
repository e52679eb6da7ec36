/*
 * Turns the checkout screen's actions into network requests and sends the results back to the
 * view. Four methods each build a request body, send it through HttpUtil and subscribe with a
 * success handler and an error handler. Those handlers read the response code and pick which view
 * callback to call. Each subscription is handed to bindToDestroy with this presenter. The methods
 * share no state beyond the view reference, so they can be called in any order.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CheckOutResultBean
import com.pelvalin.vv.bean.CommitOrderResultBean
import com.pelvalin.vv.bean.NewOrderSnBean
import com.pelvalin.vv.bean.body.CheckCouponsBody
import com.pelvalin.vv.bean.body.CheckOutBody
import com.pelvalin.vv.bean.body.GetOrderSnBody
import com.pelvalin.vv.bean.body.PlaceOrderBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.PlaceOrderActivityContract

import javax.inject.Inject

class PlaceOrderActivityPresenter
@Inject constructor() : BasePresenter<PlaceOrderActivityContract.View>(), PlaceOrderActivityContract.Presenter {

    // Loads the checkout summary. A success code with null data calls no view method at all.
    override fun getPlaceOrderData(address_id: String, country_id: String, pre_order_sn :String) {
        val disposable = HttpUtil.getBaseData(CheckOutBody(address_id, country_id,pre_order_sn)
                , CheckOutResultBean::class.java)
                .subscribe({
                    if (it.code == BaseResponse.RESPONSE_SUCCESS) {
                        val data = it.data
                        if (data != null) {
                            mPresenterView?.onPlaceOrderSuccess(data)
                        }
                    } else {
                        // Three different codes all go to onCartEmpty. The code is passed along so
                        // the view can tell them apart.
                        if (it.code == BaseResponse.RESPONSE_CART_IS_EMPTY ||
                                it.code == BaseResponse.RESPONSE_NEED_CLEAR_CART
                                || it.code == BaseResponse.RESPONSE_OUT_OF_STOCK) {
                            mPresenterView?.onCartEmpty(it.code, it.msg)
                        } else {
                            mPresenterView?.onPlaceOrderError(it.msg)
                        }
                    }
                }, {
                    // A transport failure goes to the same error callback as a server error, with
                    // an empty string when there is no message.
                    mPresenterView?.onPlaceOrderError(it.message ?: "")
                })
        disposable.bindToDestroy(this)
    }

    // Sends the request through the field-map variant of HttpUtil and compares the code against
    // the literal 0. On success the whole response object is passed to the view, not just its
    // data.
    override fun checkCoupon(act: String, coupon_code: String) {
        val disposable = HttpUtil.getNormalFieldMapData(CheckCouponsBody(act, coupon_code)
                , CheckCouponResultBean::class.java)
                .subscribe({
                    if (it.code == 0) {
                        mPresenterView!!.onCheckCouponSuccess(it)
                    } else {
                        mPresenterView!!.onCheckCouponError(it.msg)
                    }
                }, {
                    mPresenterView!!.onCheckCouponError(it.message ?: throw NullPointerException())
                })
        disposable.bindToDestroy(this)
    }

    override fun commitOrder(address_id: String, shipping: String, payment_id: String,
                             coupon_code: String, order_track_id: String, pre_order_sn: String) {
        val disposable = HttpUtil.getBaseData(PlaceOrderBody(address_id, shipping, payment_id, coupon_code, order_track_id, pre_order_sn)
                , CommitOrderResultBean::class.java)
                .subscribe({
                    if (it.code == BaseResponse.RESPONSE_SUCCESS) {
                        val data = it.data
                        if (data != null) {
                            mPresenterView?.onCommitOrderSuccess(data)
                        }
                    } else {
                        // Unlike checkout, only the commit-specific empty-cart code goes to
                        // onCartEmpty here. Out-of-stock has its own callback, onOutOfStock.
                        if (it.code == BaseResponse.RESPONSE_COMMIT_ORDER_CART_IS_EMPTY) {
                            mPresenterView?.onCartEmpty(it.code, it.msg)
                        } else if (it.code == BaseResponse.RESPONSE_ORDER_IS_PAYED) {
                            mPresenterView?.onOrderIsPayed(it.msg)
                        } else if (it.code == BaseResponse.RESPONSE_OUT_OF_STOCK) {
                            mPresenterView?.onOutOfStock(it.msg)
                        } else {
                            mPresenterView?.onCommitOrderError(it.msg)
                        }
                    }
                }, {
                    mPresenterView!!.onCommitOrderError(it.message ?: throw NullPointerException())
                })
        disposable.bindToDestroy(this)
    }

    // Uses HttpUtil.getData and checks no response code. Every bean that is emitted goes straight
    // to onGetOrderSnSuccess.
    override fun getOrderSn() {
        val disposable = HttpUtil.getData(GetOrderSnBody(), NewOrderSnBean::class.java)
                .subscribe({
                    mPresenterView?.onGetOrderSnSuccess(it)
                }, {
                    mPresenterView?.onGetOrderSnError(it.message ?: "")
                })
        disposable.bindToDestroy(this)
    }
}
