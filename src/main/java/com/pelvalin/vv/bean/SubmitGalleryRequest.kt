/*
 * Holds the fields for a gallery submission: user, comment and file list details.
 */
package com.pelvalin.vv.bean

/**
 * isApp defaults to 1, so callers may leave it out.
 */
data class SubmitGalleryRequest(
    val act: String,
    val isApp: Int=1,
    val user_name: String,
    val comment: String,
    val fileListId: String,
    val fileListSize: String,
    val fileListType: String
)
