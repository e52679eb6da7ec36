/*
 * One banner or slogan item: image, link, native settings and goods fields.
 */
package com.pelvalin.vv.bean

data class Config(
    val image: String,
    val url: String,
    val nativeConfig: NativeConfig,
    val showActivityLabel: Int,
    val goodsId: String,
    val goodsImg: String,
    val isRectangle: Int,
    val shopPrice: String
)
