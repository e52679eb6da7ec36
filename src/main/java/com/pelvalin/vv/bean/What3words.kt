/*
 * Immutable wrapper around a single words string; generated equality compares only that string.
 */
package com.pelvalin.vv.bean

data class What3words(
    val words: String
)
