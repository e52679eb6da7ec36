/*
 * An MVP contract for the account screen. Each presenter call is answered through a success and
 * error pair on the view that is matched by name: user info, account info, order status, flushing
 * the order status and the review order. Every error callback carries only a message string.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.OrderStatus
import com.pelvalin.vv.bean.ReviewOrder
import com.pelvalin.vv.bean.UserInfoBean

interface AccountFragmentContract {
    interface View : IView {

        fun onAccountInfoSuccess(data: AccountInfoBean)

        fun onAccountInfoError(msg: String)

        fun onUserInfoSuccess(data: UserInfoBean)

        fun onUserInfoError(msg: String)

        fun onGetOrderStatusSuccess(data: OrderStatus)

        fun onGetOrderStatusError(msg: String)

        fun onFlushOrderStatusSuccess()

        fun onFlushOrderStatusError(msg: String)

        fun onGetReviewOrderSuccess(reviewOrder: ReviewOrder)

        fun onGetReviewOrderError(msg: String)
    }

    interface Presenter : IPresenter<View> {

        fun getUserInfo(activity: PBaseActivity)

        fun getAccountInfo(actvity: PBaseActivity)

        /**
         * The two order-status calls take a numeric user id, while the other three requests take
         * the activity.
         */
        fun getOrderStatus(userId: Int)

        fun flushOrderStatus(userId: Int)

        fun getReviewOrder(activity: PBaseActivity)
    }
}
