package com.pelvalin.vv.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

class CouponsResponse {
    /**
     * The three coupon tabs: available, used and expired.
     */
    @Parcelize
    data class Data(
        val validCoupons: ArrayList<CouponInfo>,
        val usedCoupons: ArrayList<CouponInfo>,
        val expireCoupons: ArrayList<CouponInfo>
    ) : Parcelable

    /**
     * is_select 1 marks the coupon applied to the order.
     */
    @Parcelize
    data class CouponInfo(
        val code: String,
        val valueDisplay: String,
        var is_select: Int
    ) : Parcelable
}
