/*
 * Immutable record pairing an integer id and a name with a Jump value.
 */
package com.pelvalin.vv.bean

data class PriorCountry(
    val id: Int,
    val jump: Jump,
    val name: String
)
