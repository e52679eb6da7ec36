package com.pelvalin.vv.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * code 0 means the coupon applies and bonus is the discount. The app fills selectCouponName and
 * selectCouponCode itself, and builds code -1 results when no coupon is chosen or it is rejected.
 */
@Parcelize
data class CheckCouponResultBean(
    val bonus: String?,
    val coupon_code: String?,
    val valueDisplay: String?,
    val code: Int,
    val msg: String,
    var selectCouponName: String?,
    var selectCouponCode: String?
) : Parcelable
