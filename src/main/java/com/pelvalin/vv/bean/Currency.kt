/*
 * Immutable record for one currency, holding string fields plus a nested Jump object.
 */
package com.pelvalin.vv.bean

data class Currency(
    val base: String,
    val descEn: String,
    val disabled: String,
    val exchange: String,
    val id: String,
    val jump: Jump,
    val localSymbol: String,
    val name: String,
    val symbol: String
)
