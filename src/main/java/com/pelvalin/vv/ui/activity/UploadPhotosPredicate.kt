package com.pelvalin.vv.ui.activity

import top.zibin.luban.CompressionPredicate

/**
 * Which chosen photos CancelOrderActivity compresses before the upload: every image but a GIF,
 * which would lose its animation, and an empty path.
 */
object UploadPhotosPredicate : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !(path.isNullOrEmpty() || path.lowercase().endsWith(".gif"))
    }
}
