/*
 * Pairs a TokenData value with a type string in one object.
 */
package com.pelvalin.vv.bean

data class CheckOutRequestBean(
    val token_data: TokenData,
    val type: String
)
