package com.pelvalin.vv.bean

/**
 * Chosen option per style, keyed by the style's English name; an empty value means not chosen.
 */
data class SelectStyleBean(
    var select: Map<String, String> = mapOf()
)
