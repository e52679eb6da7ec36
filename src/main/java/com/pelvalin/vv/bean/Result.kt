/*
 * Immutable holder grouping annotations, bounds, components, geometry, an integer confidence and a
 * formatted string.
 */
package com.pelvalin.vv.bean

data class Result(
    val annotations: Annotations,
    val bounds: Bounds,
    val components: Components,
    val confidence: Int,
    val formatted: String,
    val geometry: Geometry
)
