/*
 * Pairs a record id with its free-shipping details; both fields are read-only.
 */
package com.pelvalin.vv.bean

data class AddToBagBean(
    val recId: Int,
    val freeShipping: FreeShippingBean
)
