/*
 * Immutable holder for a single string property named searchTetx.
 */
package com.pelvalin.vv.bean

data class DefaultSearchBean(
    val searchTetx :String
)
