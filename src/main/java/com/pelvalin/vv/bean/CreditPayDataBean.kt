/*
 * Bundles an order summary with the card and billing data needed to pay it, nesting OrderInfo for
 * the amounts.
 */
package com.pelvalin.vv.bean

/**
 * acceptOpus names the accepted card brands. billingAddress may be empty.
 */
data class CreditPayDataBean(
    val order_info: OrderInfo,
    val acceptOpus: List<String>,
    val billingAddress: List<ShippingAddress>
) {
    /**
     * originOrderAmountExchange is the only numeric amount, a Double; the other amounts are
     * strings.
     */
    data class OrderInfo(
        val orderSn: String,
        val goodsAmountExchange: String,
        val shippingFeeExchange: String,
        val bonusExchange: String,
        val orderAmountExchange: String,
        val originOrderAmountExchange: Double,
        val currencyName: String
    )
}
