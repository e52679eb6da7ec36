/*
 * The selected country's name and id, plus all countries.
 */
package com.pelvalin.vv.bean

data class Countries(
    val selectCountry: String,
    val selectCountryId: String,
    val allCountries: List<AllCountry>
)
