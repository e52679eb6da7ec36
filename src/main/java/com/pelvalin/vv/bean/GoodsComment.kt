/*
 * Both fields are read-only, so copy() is needed to derive a changed instance.
 */
package com.pelvalin.vv.bean

data class GoodsComment(
        val description: List<String>,//评价文字描述
        val canGoodsReview:Boolean// 是否能评价
)
