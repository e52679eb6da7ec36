package com.pelvalin.vv.bean

/**
 * The order's pay info after the payment method was changed.
 */
data class UpdatePaymentResponse(
    val payment: OrderPayInfo
)
