/*
 * Pairs a list of Currency entries with one separate currencySymbol string.
 */
package com.pelvalin.vv.bean

data class Currencies(
    val currencies: List<Currency>,
    val currencySymbol: String
)
