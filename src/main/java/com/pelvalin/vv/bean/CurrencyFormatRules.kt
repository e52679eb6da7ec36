/*
 * Formatting settings whose properties are all var, so they stay changeable after construction.
 */
package com.pelvalin.vv.bean

data class CurrencyFormatRules(
    var amountFirst: Int,
    var ceil: Int,
    var decPoint: String,
    var noWhiteSpace: Int,
    var symbol: String,
    var thousandsSep: String,
    var decimals: Int
)
