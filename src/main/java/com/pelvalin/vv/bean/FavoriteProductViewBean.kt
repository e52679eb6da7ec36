/*
 * Holds a product's name, thumbnail, price and url as four read-only strings, so the price stays
 * text and is never a number.
 */
package com.pelvalin.vv.bean

data class FavoriteProductViewBean(
    val goods_name: String,
    val goods_thumb_url: String,
    val shop_price: String,
    val url: String
)
