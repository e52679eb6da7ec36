/*
 * Holds a product count num and a list of products.
 */
package com.pelvalin.vv.bean

data class BestSellBean(
    val num: Int,
    val products: List<Product>
)
