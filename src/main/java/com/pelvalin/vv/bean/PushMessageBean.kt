/*
 * Mutable holder of two non-null strings, both reassignable after construction.
 */
package com.pelvalin.vv.bean

data class PushMessageBean(
    var direct_info: String,
    var img: String
)
