package com.pelvalin.vv.bean

/**
 * Totals arrive as strings; only max_num can be reassigned after parsing.
 */
data class CartItemUpdateBean(
    val item_total: Int,
    val saved_all: String,// 价格
    val total_amount: String,// 金额
    val total_market_amount: String,// 市场价格总额
    val total_price: String,// 折扣价格
    var max_num: Int, //最大购买数量
    val toast: String//最大的或超出最大数量 的提示信息(没超出为空)
)
