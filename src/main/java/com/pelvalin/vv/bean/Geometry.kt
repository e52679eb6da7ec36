/*
 * Holds a point as latitude and longitude, both double precision.
 */
package com.pelvalin.vv.bean

data class Geometry(
    val lat: Double,
    val lng: Double
)
