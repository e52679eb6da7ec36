/*
 * Immutable holder of an integer code, a Data payload, a message, and sub-code and sub-message
 * strings.
 */
package com.pelvalin.vv.bean

data class Response(
    val code: Int,
    val data: Data,
    val msg: String,
    val sub_code: String,
    val sub_msg: String
)
