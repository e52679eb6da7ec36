/*
 * Immutable pair of address ID and country ID strings, compared by value.
 */
package com.pelvalin.vv.bean.event

data class ChooseAddressEvent(  val addressID: String,   val countryID: String)
