package com.pelvalin.vv.utils

import com.huantansheng.easyphotos.engine.ImageEngine

/** The image engine handed to the EasyPhotos album. */
class GlideEngine private constructor() : ImageEngine {
    companion object {
        private val engine = GlideEngine()

        fun getInstance(): GlideEngine = engine
    }
}
