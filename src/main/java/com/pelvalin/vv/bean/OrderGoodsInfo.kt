/*
 * Holds one ordered item's display prices, name, quantity, serial code and thumbnail.
 */
package com.pelvalin.vv.bean

import java.util.HashMap

/**
 * Not Parcelable; styles is a HashMap, so its entries stay mutable.
 */
data class OrderGoodsInfo(
        val display_market_price_amount_exchange: String,
        val display_shop_price_amount_exchange: String,
        val goods_name: String,
        val goods_number: Int,
        val goods_sn: String,
        val goods_thumb: String,
        val show24hLabel: Boolean,
        val styles:HashMap<String,String>
)
