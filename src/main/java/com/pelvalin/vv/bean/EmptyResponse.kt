/*
 * Wraps a single integer status with no other data, and it is immutable.
 */
package com.pelvalin.vv.bean

data class EmptyResponse(
        val status:Int
)
