/*
 * Mutable counterpart of Favorite with an extra goods_id that callers may omit.
 */
package com.pelvalin.vv.bean

/**
 * Because goods_id has a default, it can be left out at construction.
 */
data class FavoriteBean(
    var goods_thumb: String,
    var goods_url: String,
    var name: String,
    var price: String,
    var goods_id: String = ""
)
