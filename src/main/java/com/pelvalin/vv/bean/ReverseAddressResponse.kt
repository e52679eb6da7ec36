package com.pelvalin.vv.bean

/**
 * Geocoder answer; status.code 200 is success, anything else reports status.message.
 */
data class ReverseAddressResponse(
    val status: Status
)
