/*
 * Wraps a single token string in an immutable data class.
 */
package com.pelvalin.vv.bean

data class CheckOutComBean(
    val token: String
)
