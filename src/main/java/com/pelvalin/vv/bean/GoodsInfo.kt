/*
 * Immutable product record; its shop and market prices are kept as strings, not numbers.
 */
package com.pelvalin.vv.bean

data class GoodsInfo(
    val goodsId: String,
    val name: String,
    val img: String,
    val shopPrice: String,
    val marketPrice: String
)
