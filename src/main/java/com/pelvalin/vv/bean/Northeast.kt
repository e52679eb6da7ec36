/*
 * Immutable value holding one pair of Double coordinates, lat and lng.
 */
package com.pelvalin.vv.bean

data class Northeast(
	val lat: Double,
	val lng: Double
)
