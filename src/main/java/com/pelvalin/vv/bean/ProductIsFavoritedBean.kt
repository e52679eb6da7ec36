package com.pelvalin.vv.bean

data class ProductIsFavoritedBean(
    var isFavorited: Int,
    val newUserCouponDiscount: Int,
    val couponList: List<Coupon>,
    var maxCouponCode: String = "",
    var maxDiscountValue: Double = 0.0
) {
    /** type is "value" (value off when minMum is below the price) or "percent" (value is a fraction). */
    data class Coupon(
        val type: String,
        val minMum: Double,
        val value: Double,
        val code: String
    )
}
