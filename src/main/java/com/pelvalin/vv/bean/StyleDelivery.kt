/*
 * Mutable min and max integers with relation strings and skuToNumBean entries.
 */
package com.pelvalin.vv.bean

data class StyleDelivery(
    var max: Int,
    var min: Int,
    var relation: List<String>,
    var skuToNum: List<skuToNumBean>
)
