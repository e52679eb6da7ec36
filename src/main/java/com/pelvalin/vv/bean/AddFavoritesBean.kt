/*
 * Immutable holder pairing favorite counts and a product view with string-typed money totals.
 */
package com.pelvalin.vv.bean

data class AddFavoritesBean(
    val favoriteCount: Int,
    val favoriteGoodsTotal: Int,
    val favoriteProductView: FavoriteProductViewBean,
    val item_total: Int,
    val saved_all: String,
    val total_amount: String,
    val total_market_amount: String
)
