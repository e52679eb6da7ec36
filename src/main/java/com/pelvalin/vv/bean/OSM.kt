/*
 * Immutable value holding two Strings, edit_url and url, compared by value.
 */
package com.pelvalin.vv.bean

data class OSM(
	val edit_url: String,
	val url: String
)
