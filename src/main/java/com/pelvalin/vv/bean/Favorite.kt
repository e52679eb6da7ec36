/*
 * Holds a goods thumbnail, URL, name and price as immutable strings.
 */
package com.pelvalin.vv.bean

data class Favorite(
    val goods_thumb: String,
    val goods_url: String,
    val name: String,
    val price: String
)
