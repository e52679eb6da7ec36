/*
 * Bundles three non-null HotProductBean values: recent, bestSell and related.
 */
package com.pelvalin.vv.bean

data class RecommendProductBean(
    val recent: HotProductBean,
    val bestSell: HotProductBean,
    val related: HotProductBean
)
