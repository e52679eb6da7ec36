/*
 * Holds a cart snapshot: favorites, shop and out-of-stock lists, string price totals, and discount
 * and free-shipping data.
 */
package com.pelvalin.vv.bean

/**
 * The three list fields default to empty lists, so they can be left out; every other field must be
 * given.
 */
data class CartDataBean(
    var favorite_all_total: Int,
    var favorite_list: List<FavoriteBean> = ArrayList<FavoriteBean>(),
    var shop_list: List<ShopBean> = ArrayList<ShopBean>(),
    var outStockList: List<ShopBean> = ArrayList<ShopBean>(),
    var total_market_price: String,
    var total_num: Int,
    var total_shop_price: String,
    var user_id: Int,
    val ecommerceData: TrackData?,
    var isActivity: Int,
    val discountedPrice: String,
    val discountMessage: String,
    val extraPinkageFee: String,
    val freeShipping: FreeShippingBean,
)
