package com.pelvalin.vv.bean

/**
 * One order of the order list; orderPayInfo is replaced after the payment method changes.
 */
data class OrderItemBean(
    val orderDetail: OrderDetail,
    var orderPayInfo: OrderPayInfo,
    val orderProducts: List<OrderProductDetail>
)
