/*
 * One style option; isSelected and hasStock are its only mutable fields.
 */
package com.pelvalin.vv.bean

data class StyleItemBean(
    val id: Int,
    val name: String,
    val nameEn: String,
    val color: String,
    val styleImg: String,
    var isSelected: Int,
    var hasStock: Boolean,
    val isSale: Int,
    val minShopPrice: Double
)
