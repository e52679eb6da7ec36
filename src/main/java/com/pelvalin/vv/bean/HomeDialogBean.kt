/*
 * Plain holder of six values; width and height are strings, not numbers.
 */
package com.pelvalin.vv.bean

data class HomeDialogBean(
    val height: String,
    val image: String,
    val type: Int,
    val url: String,
    val width: String,
    val isLogin: Int
)
