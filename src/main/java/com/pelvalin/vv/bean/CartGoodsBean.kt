/*
 * Holds cart favorites, shops and totals, with total_shop_price as a Long and no defaults.
 */
package com.pelvalin.vv.bean

data class CartGoodsBean(
    val favorite_all_total: String,
    val favorite_list: List<Favorite>,
    val shop_list: List<Shop>,
    val total_market_price: String,
    val total_num: Int,
    val total_shop_price: Long
)
