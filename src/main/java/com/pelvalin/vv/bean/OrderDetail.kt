/*
 * Immutable record of order data: money amounts and dates are kept as Strings, counts and status
 * codes as Ints, flags as Booleans, and status messages as a List.
 */
package com.pelvalin.vv.bean

/**
 * As a data class, two instances are equal only when every property matches.
 */
data class OrderDetail(
	val couponAmount: String,
	val email: String,
	val goodsAmount: String,
	val goodsTotalNum: Int,
	val isBuyAgain: Boolean,
	val isPreview: Boolean,
	val orderAmount: String,
	val orderDate: String,
	val orderSn: String,
	val orderStatus: String,
	val orderStatusMessage: List<String>,
	val paymentMethod: String,
	val shippingFee: String,
	val shippingMethod: String,
	val orderStatusNumber: Int,
	val isCanReturnProduct: Boolean,
	val isDisassemble: Boolean,
	val packageNumber: Int,
	val isReview: Boolean,
	val countdown: Int,
	val orderCancelStatus: Int
)
