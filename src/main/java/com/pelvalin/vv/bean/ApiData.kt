/*
 * Wraps a single RequestParams value in an immutable data class.
 */
package com.pelvalin.vv.bean

data class ApiData(
    val requestParams: RequestParams
)
