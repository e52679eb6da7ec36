/*
 * Three read-only strings; data-class equality compares all three together.
 */
package com.pelvalin.vv.bean

data class Jump(
    val currency: String,
    val lang: String,
    val ucid: String
)
