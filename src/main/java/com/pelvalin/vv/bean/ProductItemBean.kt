/*
 * Product id, image and price text, plus two Int flags defaulting to 1.
 */
package com.pelvalin.vv.bean

data class ProductItemBean(
    val goodsId: String,
    val goodsImg: String,
    val shopPrice: String ,
    val isRectangle: Int=1,
    val isOnSale: Int=1
)
