/*
 * Holds one gallery tab as a non-null category id and name.
 */
package com.pelvalin.vv.bean

data class GalleryTabBean(
        val catId: String,
        val catName: String
)
