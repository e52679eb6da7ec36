/*
 * Pairs two string lists, success and failed, in one immutable value.
 */
package com.pelvalin.vv.bean

data class ReveiveCouponResultBean(
    val success: List<String>,
    val failed: List<String>
)
