/*
 * Declares the coupons contract: an abstract BasePresenter subclass loads coupons for a
 * BaseActivity and checks a coupon code, and the view gets the coupon data or the check result,
 * each with an error callback.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CouponsResponse
import java.text.ParseException

interface CouponsContract {
    interface View : IView {
        fun getCouponsSuccess(result: CouponsResponse.Data)
        fun getCouponsFail(error: String)
        @Throws(ParseException::class)
        fun onCheckCouponSuccess(checkCouponResultBean: CheckCouponResultBean)
        fun onCheckCouponError(error: String)
    }

    abstract class Presenter : BasePresenter<View>(){
        abstract fun getCoupons(activity: BaseActivity)
        abstract fun checkCoupon(act: String, couponsCode: String,)
    }
}
