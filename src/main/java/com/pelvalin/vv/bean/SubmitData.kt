/*
 * Wraps a single message string.
 */
package com.pelvalin.vv.bean

data class SubmitData(
    val message: String
)
