/*
 * Pairs a mutable name with a mutable value, both plain strings.
 */
package com.pelvalin.vv.bean

data class Detail(
        var name:String,
        var value:String
)
