/*
 * Country entry with a jump target; type defaults to 0, and only noUnderLine can change.
 */
package com.pelvalin.vv.bean

data class AllCountry(
    val id: Int,
    val jump: Jump,
    val name: String,
    val head: String,
    val type: Int =0,
    var noUnderLine: Boolean = false
)
