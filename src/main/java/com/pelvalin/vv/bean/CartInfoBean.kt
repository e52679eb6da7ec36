/*
 * Pairs a js_key string with one MainCart; both are required and read-only.
 */
package com.pelvalin.vv.bean

data class CartInfoBean(
    val js_key: String,
    val mainCart: MainCart
)
