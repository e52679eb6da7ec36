/*
 * Product id, image, shop and market price, and isRectangle.
 */
package com.pelvalin.vv.bean

data class Product(
    val goodsId: String,
    val goodsImg: String,
    val shopPrice: String,
    val marketPrice: String,
    val isRectangle: Int
)
