package com.pelvalin.vv.bean

/**
 * One bag row. type 3 is an in-stock line (the default for parsed rows); the bag sets 4 on
 * out-of-stock lines and builds bare type 1 (separator) and type 2 (header) rows.
 */
data class ShopBean(
    var type: Int = 3,
    val rec_id: String = "",
    val goods_id: String = "",
    val goods_thumb: String = "",
    val name: String = "",
    val origin_goods_number: Int = 0,
    val max_num: Int = 0,
    val styles: List<StyleBean> = ArrayList(),
    val isSales: Int = 0,
    val off: String = "",
    val shopPrice: String = "",
    val marketPrice: String = "",
    val link: String = "",
    val isRectangle: Int = 0,
    val action: Int = 0,
    val goodAllStock: Int = 0
)
