/*
 * Immutable wrapper around a list of Good items; equality compares the lists.
 */
package com.pelvalin.vv.bean

data class ReturnOrderGoods(
    val goods: List<Good>
)
