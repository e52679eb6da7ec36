/*
 * Immutable wrapper carrying a single order_sn string, compared by value.
 */
package com.pelvalin.vv.bean

data class RequestParams(
    val order_sn: String
)
