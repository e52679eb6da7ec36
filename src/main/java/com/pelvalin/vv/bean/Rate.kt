/*
 * Immutable holder of three required integers, with no defaults or nullability.
 */
package com.pelvalin.vv.bean

data class Rate(val limit: Int,
                val remaining: Int,
                val reset: Int)
