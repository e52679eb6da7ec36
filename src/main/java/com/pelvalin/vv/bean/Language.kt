/*
 * A language entry: nullable code, display name and an optional Jump.
 */
package com.pelvalin.vv.bean

data class Language(
    val code: String?,
    val name: String,
    val jump: Jump?
)
