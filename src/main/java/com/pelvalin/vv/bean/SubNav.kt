/*
 * A navigation entry with a name, url and optional native configuration.
 */
package com.pelvalin.vv.bean

/**
 * The backticks let a property be named class, which is a Kotlin keyword.
 */
data class SubNav(
    val `class`: String,
    val name: String,
    val url: String,
    val nativeConfig: NativeConfig? = null
)
