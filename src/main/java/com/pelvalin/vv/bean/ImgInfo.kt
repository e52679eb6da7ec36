/*
 * Mutable pair of strings like Img, but not Parcelable, so not bundle-passable.
 */
package com.pelvalin.vv.bean

data class ImgInfo(
    var url: String, var imgType: String
)
