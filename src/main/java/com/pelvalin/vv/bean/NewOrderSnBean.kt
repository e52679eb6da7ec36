/*
 * Wraps a single non-null orderSn string in a data class.
 */
package com.pelvalin.vv.bean

data class NewOrderSnBean(
    val orderSn: String
)
