/*
 * Holds billing and shipping address lists, both typed as ShippingAddress entries.
 */
package com.pelvalin.vv.bean

data class AddressDataBean(
    val billAddress: List<ShippingAddress>,
    val shipAddress: List<ShippingAddress>
)
