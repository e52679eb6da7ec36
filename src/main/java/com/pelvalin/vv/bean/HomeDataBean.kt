/*
 * Holds four values; only the banner list can be replaced or edited in place.
 */
package com.pelvalin.vv.bean

data class HomeDataBean(
    val activityLabel: ActivityLabel,
    var banners: MutableList<Banner>,
    val slogan: Slogan,
    val bestSellCats: List<CatBean>
)
