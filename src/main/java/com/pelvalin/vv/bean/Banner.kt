/*
 * Banner data: type, title, column count, item configs, gallery and native config.
 */
package com.pelvalin.vv.bean

data class Banner(
    val type: Int,
    val title: String,
    val columnNum: Int,
    val config: List<Config>,
    val allUrl: String,
    val nativeConfig: NativeConfig,
    val galleryConfig: List<GalleryBean>
)
