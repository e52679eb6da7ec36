/*
 * Holds an image, name, URL and NativeConfig together as read-only properties.
 */
package com.pelvalin.vv.bean

data class Children(
    val img: String,
    val name: String,
    val nativeConfig: NativeConfig,
    val url: String
)
