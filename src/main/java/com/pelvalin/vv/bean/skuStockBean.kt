/*
 * Pairs a list of filter style strings with a reassignable integer stock count.
 */
package com.pelvalin.vv.bean

data class skuStockBean(
    var filterStyles: List<String>,
    var stock: Int
)
