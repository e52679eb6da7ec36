/*
 * Read-only holder pairing a title and count with a product list.
 */
package com.pelvalin.vv.bean

data class HotProductBean(
    val num: Int,
    val products: List<ProductItemBean>,
    val title: String
)
