/*
 * Immutable background and textColor strings plus integer width and height.
 */
package com.pelvalin.vv.bean

data class StyleConf(
    val background: String,
    val height: Int,
    val textColor: String,
    val width: Int
)
