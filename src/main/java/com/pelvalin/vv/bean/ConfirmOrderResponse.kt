/*
 * Holds a single nullable orderSn string, so readers must check null.
 */
package com.pelvalin.vv.bean

data class ConfirmOrderResponse(
    val orderSn: String?
)
