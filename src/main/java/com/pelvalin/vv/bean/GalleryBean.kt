/*
 * Holds one gallery entry as read-only values: a String id and img, an Int favourite, and a
 * separate Boolean isFavourite.
 */
package com.pelvalin.vv.bean

data class GalleryBean(val favourite: Int,
                       val galleryId: String,
                       val img: String,
                       val isFavourite: Boolean)
