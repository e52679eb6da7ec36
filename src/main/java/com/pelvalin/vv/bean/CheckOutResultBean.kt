/*
 * Holds checkout data in read-only properties: coupon lists, a new coupon, delivery shipments,
 * ordered goods, order details, shipping address, valid payments and currency format rules.
 */
package com.pelvalin.vv.bean

data class CheckOutResultBean(
    val couponInfo: List<CouponsResponse.CouponInfo>,
    val newCoupon: CouponsResponse.Data,
    val deliveryShipment: List<DeliveryItemBean>,
    val orderGoodsInfo: List<OrderGoodsInfo>,
    val orderInfo: OrderInfo,
    val shippingAddress: ShippingAddress,
    val validPayment: List<ValidPayment>,
    val currencyFormateRules : CurrencyFormatRules
)
