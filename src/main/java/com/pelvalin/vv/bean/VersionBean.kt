/*
 * Wraps an integer code, a message and a VersionData payload as one immutable value.
 */
package com.pelvalin.vv.bean

data class VersionBean(
    val code: Int,
    val `data`: VersionData,
    val msg: String
)
