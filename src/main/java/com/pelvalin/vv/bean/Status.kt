/*
 * Immutable pair of an integer code and a message string.
 */
package com.pelvalin.vv.bean

data class Status(
    val code: Int,
    val message: String
)
