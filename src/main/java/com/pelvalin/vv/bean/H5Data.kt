/*
 * Immutable request description holding a method string, a URL and a list of parameter strings.
 */
package com.pelvalin.vv.bean

data class H5Data(
    val requestMethod: String,
    val requestParams: List<String>,
    val url: String
)
