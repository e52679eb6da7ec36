package com.pelvalin.vv.bean

data class ProductBean(
    val id: String,
    var image: String,
    val isRectanglePic: Int,
    val style: List<StyleModel>,
    val isSale: Int,
    val isGoodSale: Int,
    val discount: Int,
    val marketPrice: String,
    val shopPrice: String
) {
    /** Index of the shown colour in style, set by the list adapter; -1 means none. */
    var selectStylePos: Int = -1
}
