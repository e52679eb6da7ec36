/*
 * Immutable pairing of a name string with a NativeConfig value.
 */
package com.pelvalin.vv.bean

data class GuideDetailBean(
    val name: String,
    val nativeConfig: NativeConfig
)
