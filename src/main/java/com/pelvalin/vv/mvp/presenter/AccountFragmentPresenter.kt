/*
 * Fetches user, account, order-status and review-order data over HttpUtil and relays each outcome
 * to the attached view. Each method builds a request body, subscribes, and maps success to an
 * on...Success callback and failure to an on...Error callback with the throwable's message, or an
 * empty string when it has none. Responses from getBaseData carry code, data and msg, and only
 * code 0 counts as success. Each subscription is handed to bindToDestroy with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.OrderStatus
import com.pelvalin.vv.bean.ReviewOrder
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.AccountInfoBody
import com.pelvalin.vv.bean.body.FlushOrderStatusBody
import com.pelvalin.vv.bean.body.GetOrderStatusBody
import com.pelvalin.vv.bean.body.GetUserInfoBody
import com.pelvalin.vv.bean.body.ReviewOrderBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.AccountFragmentContract
import com.pelvalin.vv.utils.AppUtils

import javax.inject.Inject

class AccountFragmentPresenter @Inject constructor() : BasePresenter<AccountFragmentContract.View>(), AccountFragmentContract.Presenter {

    override fun getUserInfo(activity: PBaseActivity) {
        HttpUtil
                .getData(GetUserInfoBody(), UserInfoBean::class.java)
                .subscribe({
                    mPresenterView?.onUserInfoSuccess(it)
                }, {
                    mPresenterView?.onUserInfoError(it.message ?: "")
                })
                .bindToDestroy(this)
    }

    override fun getAccountInfo(actvity: PBaseActivity) {
        HttpUtil
                .getBaseData(AccountInfoBody(), AccountInfoBean::class.java)
                .subscribe({
                    // Delivery alone is not success: the server's code must be 0. Any other code
                    // sends its msg through the same error callback that transport failures use.
                    if (it.code == 0) {
                        // The account data is serialised to JSON and passed to
                        // AppUtils.setAccountInfo before the view callback runs. Neither error
                        // path calls it.
                        AppUtils.setAccountInfo(JsonUtils.toJson(it.data))
                        mPresenterView?.onAccountInfoSuccess(it.data!!)
                    } else {
                        mPresenterView?.onAccountInfoError(it.msg)
                    }
                }, {
                    mPresenterView?.onAccountInfoError(it.message ?: "")
                })
                .bindToDestroy(this)
    }

    /**
     * The response is parsed straight into OrderStatus with getData, so no code check happens
     * here.
     */
    override fun getOrderStatus(userId: Int) {
        HttpUtil
                .getData(GetOrderStatusBody(), OrderStatus::class.java)
                .subscribe({
                    mPresenterView!!.onGetOrderStatusSuccess(it)
                }, {
                    mPresenterView!!.onGetOrderStatusError(it.message ?: "")

                })
                .bindToDestroy(this)

    }


    /**
     * Unlike the other requests, no result class is passed. The success callback receives no
     * parsed body and only signals completion.
     */
    override fun flushOrderStatus(userId: Int) {
        HttpUtil
                .getData(FlushOrderStatusBody())
                .subscribe({
                    mPresenterView!!.onFlushOrderStatusSuccess()
                }, {
                    mPresenterView!!.onFlushOrderStatusError(it.message ?: "")

                })
                .bindToDestroy(this)

    }

    override fun getReviewOrder(activity: PBaseActivity) {
        HttpUtil
                .getBaseData(ReviewOrderBody(), ReviewOrder::class.java)
                .subscribe({
                    // This follows the same code-0 rule as getAccountInfo, but nothing is stored
                    // through AppUtils.
                    if (it.code == 0) {
                        mPresenterView.onGetReviewOrderSuccess(it.data!!)
                    } else {
                        mPresenterView.onGetReviewOrderError(it.msg)
                    }
                }, {
                    mPresenterView.onGetReviewOrderError(it.message ?: "")
                })
                .bindToDestroy(this)
    }


}
