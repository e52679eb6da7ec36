/*
 * One colour of a ProductBean; isSelected is its only mutable field.
 */
package com.pelvalin.vv.bean

data class StyleModel(
    val goodsImg: String,
    val styleImg: String,
    val color: String,
    var isSelected: Int,
    val shopPrice: String,
    val off: Int,
    val isSale: Int,
    val valueEn: String
)
