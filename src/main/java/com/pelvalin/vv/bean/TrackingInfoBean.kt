package com.pelvalin.vv.bean

/**
 * Logistics of an order; canLogisticsReview is cleared once the rating is sent.
 */
data class TrackingInfoBean(
    var canLogisticsReview: Boolean,
    val goodsComment: GoodsComment,
    val contactUsURL: String,
    val shippingInfo: ShippingInfo,
    val orderHistory: List<OrderHistory>
) {
    data class ShippingInfo(val carrier: Carrier, val trackingNumber: String)

    data class Carrier(val name: String, val url: String)
}
