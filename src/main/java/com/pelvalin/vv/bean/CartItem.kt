/*
 * Holds one cart line's goods data; count is its only var, so only the quantity can change after
 * construction.
 */
package com.pelvalin.vv.bean

data class CartItem(
    val goodsId: Int,
    val imgUrl: String,
    val isInSale: Boolean,//是否降价 2-是否还在抢购时间
    val isNew: Int,
    val name: String,
    val off: Int,//百分比  85%
    val recId: Int,
    val market_price: String,//原价
    val shop_price: String,//抢购价（还在抢购时间） //降价（降价 2-）
    val styles: StylesBean,
    val url: String,
    var count: Int
)
