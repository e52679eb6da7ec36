/*
 * Holds a lat and lng pair as strings rather than numbers.
 */
package com.pelvalin.vv.bean

data class DMS(
    val lat: String,
    val lng: String
)
