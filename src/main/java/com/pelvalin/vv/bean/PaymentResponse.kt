/*
 * Wraps an ArrayList of Payment entries, a mutable list type, in a payments field.
 */
package com.pelvalin.vv.bean

data class PaymentResponse(
    val payments: ArrayList<Payment>
)
