/*
 * Pairs filter style strings with a reassignable num count; generated equality compares both
 * fields.
 */
package com.pelvalin.vv.bean

data class skuToNumBean(
    var filterStyles: List<String>,
    var num: Int,
)
