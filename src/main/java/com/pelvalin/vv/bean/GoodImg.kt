package com.pelvalin.vv.bean

/**
 *  商品图片地址
 */
data class GoodImg(
        var colorEn:String,
        var isColorDefault:Int,
        var isDefault:Int,
        var url:String
)
