/*
 * Groups one order's detail, goods, status history, payment and shipping data with flags and URLs
 * for its return, exchange, contact and policy actions.
 */
package com.pelvalin.vv.bean

import java.util.ArrayList

data class OrderDetailBean(
    val orderDetail:OrderDetail,
    val orderGoods:List<OrderGood>,
    val orderHistory:ArrayList<OrderHistory>,
    val orderPayInfo:OrderPayInfo,
    val shippingAddress:ShippingAddress1,
    val isShowExchangeButton: Boolean,
    val isShowReturnButton: Boolean,
    val returnJumpUrl: String,
    val contactJumpUrl: String,
    val policyJumpUrl: String
)
