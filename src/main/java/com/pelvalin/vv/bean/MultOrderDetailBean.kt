/*
 * Combines order-level detail, replaceable pay info, address and return data with flags for the
 * exchange and return buttons and several jump URLs.
 */
package com.pelvalin.vv.bean

/**
 * Order detail with one entry in orderGoods per package.
 */
data class MultOrderDetailBean(
    val orderDetail: OrderDetail,
    val orderGoods: List<MultGood>,
    var orderPayInfo: OrderPayInfo,
    val shippingAddress: ShippingAddress1,
    val returnGoods: ReturnOrderGoods,
    val bannerMsg: String,
    val isShowExchangeButton: Boolean,
    val isShowReturnButton: Boolean,
    val returnJumpUrl: String,
    val contactJumpUrl: String,
    val policyJumpUrl: String
) {
    /**
     * One package: its own order number and status, whether it is confirmed, and its goods.
     */
    data class MultGood(
        val orderSn: String,
        val orderStatus: String,
        val orderStatusNumber: Int,
        val isConfirm: Boolean,
        val goods: List<OrderGood>
    )
}
