/*
 * One category with banner, link, native config and a mutable sub-navigation list.
 */
package com.pelvalin.vv.bean

data class CategoryDataBean(
    val banner: String,
    val cat_id: String,
    val name: String,
    val nativeConfig: NativeConfig,
    val subnav: MutableList<SubNav>,
    val url: String
)
