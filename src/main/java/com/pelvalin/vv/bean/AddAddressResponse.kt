package com.pelvalin.vv.bean

/**
 * Reply to saving an address: the saved address, of which only its id is read.
 */
data class AddAddressResponse(
    val address_id: String?
)
