/*
 * Pairs a nullable image string with its width and height.
 */
package com.pelvalin.vv.bean

data class ActivityLabel(
        val height: Double,
        val image: String?,
        val width: Double
)
