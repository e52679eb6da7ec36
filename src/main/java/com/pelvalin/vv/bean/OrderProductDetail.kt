/*
 * Groups an order's products with its status as text and number, its package name and its order
 * number.
 */
package com.pelvalin.vv.bean

data class OrderProductDetail(
    var orderStatus: String,
    var goods: List<OrderProduct>,
    var packageName: String,
    var orderSn: String,
    var orderStatusNumber: Int,
    var isConfirm: Boolean
)
