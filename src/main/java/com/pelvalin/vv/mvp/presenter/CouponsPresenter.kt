/*
 * Loads the user's coupon list and checks a single coupon code, reporting each outcome to the
 * attached view. Both calls work the same way. They build a request body, send it through HttpUtil
 * and branch on the response code. Then they pass the data or the message to a success or failure
 * callback. Each subscription is tied to this presenter with bindToDestroy.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CouponsResponse
import com.pelvalin.vv.bean.body.CheckCouponsBody
import com.pelvalin.vv.bean.body.CouponsListBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.CouponsContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class CouponsPresenter @Inject constructor() : CouponsContract.Presenter() {

    override fun getCoupons(activity: BaseActivity) {
        HttpUtil.getBaseData(CouponsListBody(),
                CouponsResponse.Data::class.java)
                .subscribe(Consumer {
                    // A response code of 0 counts as success, and its data is required to be
                    // non-null here. Any other code sends the server's msg to getCouponsFail.
                    if (it.code == 0) {
                        mPresenterView?.run {
                            getCouponsSuccess(it.data!!)
                        }
                    } else {
                        mPresenterView?.run {
                            getCouponsFail(it.msg)
                        }
                    }
                }, Consumer {
                    mPresenterView?.run {
                        // Transport errors that carry no message reach the view as an empty
                        // string.
                        getCouponsFail(it.message ?: "")
                    }
                }).bindToDestroy(this)
    }

    override fun checkCoupon(act: String, coupon_code: String) {
        HttpUtil.getNormalFieldMapData(CheckCouponsBody(act, coupon_code), CheckCouponResultBean::class.java)
                .subscribe(Consumer {
                    // The check uses the same rule: code 0 passes the whole CheckCouponResultBean
                    // to the view, and any other code passes only msg.
                    if (it.code == 0) {
                        mPresenterView.onCheckCouponSuccess(it)
                    } else {
                        mPresenterView.onCheckCouponError(it.msg)
                    }
                }, Consumer {
                    mPresenterView.onCheckCouponError(it.message ?: "")
                }).bindToDestroy(this)
    }
}
