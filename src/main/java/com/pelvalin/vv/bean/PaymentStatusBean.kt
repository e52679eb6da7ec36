/*
 * Holds one integer payStatus; the class itself attaches no meaning to its values.
 */
package com.pelvalin.vv.bean

data class PaymentStatusBean(
    val payStatus: Int
)
