/*
 * One product entry in an order, with its count, thumbnail and goods id.
 */
package com.pelvalin.vv.bean

data class OrderProduct(
        var goodsNum: Int,
        var goodsThumb: String,
        var isRectanglePic: Int,
        var goodsId: String,
)
