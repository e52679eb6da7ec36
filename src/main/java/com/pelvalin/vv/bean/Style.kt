/*
 * Immutable name/value string pair; equality and hashing compare both fields.
 */
package com.pelvalin.vv.bean

data class Style(
    val name: String,
    val value: String
)
