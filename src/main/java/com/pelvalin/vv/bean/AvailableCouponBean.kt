/*
 * Holds a list of coupons together with an integer iscollected value.
 */
package com.pelvalin.vv.bean

data class AvailableCouponBean(
    val coupons: List<CouponsResponse.CouponInfo>,
    val iscollected: Int
)
