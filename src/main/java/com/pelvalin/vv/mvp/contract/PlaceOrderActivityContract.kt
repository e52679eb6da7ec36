/*
 * Declares the place-order contract. The presenter loads checkout data for an address, country and
 * pre-order number, checks a coupon, commits the order and fetches a new order number. The view
 * gets the results, errors and several distinct failure outcomes.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CheckOutResultBean
import com.pelvalin.vv.bean.CommitOrderResultBean
import com.pelvalin.vv.bean.NewOrderSnBean
import java.text.ParseException

interface PlaceOrderActivityContract {
    interface View : IView {

        /**
         * Marks this callback as throwing ParseException for Java callers.
         */
        @Throws(ParseException::class)
        fun onPlaceOrderSuccess(data : CheckOutResultBean)

        fun onPlaceOrderError(msg : String)

        fun onCommitOrderSuccess(data : CommitOrderResultBean)

        fun onCommitOrderError(msg : String)

        fun onCheckCouponSuccess(data : CheckCouponResultBean)

        fun onCheckCouponError(msg : String)

        fun onGetOrderSnSuccess(data: NewOrderSnBean)

        fun onGetOrderSnError(msg: String)

        /**
         * Separate outcomes besides plain errors; only onCartEmpty also passes an Int code.
         */
        fun onOutOfStock(msg: String)

        fun onOrderIsPayed(msg: String)

        fun onCartEmpty(code: Int, msg: String)
    }

    interface Presenter : IPresenter<PlaceOrderActivityContract.View> {
        fun getPlaceOrderData(address_id : String, country_id: String, pre_order_sn: String)

        fun checkCoupon(act: String, coupon_code : String)

        /**
         * All six arguments are strings, and pre_order_sn is passed here as well as to
         * getPlaceOrderData.
         */
        fun commitOrder(address_id : String, shipping : String, payment_id : String, coupon_code:String, order_track_id:String, pre_order_sn: String)

        fun getOrderSn()
    }
}
