/*
 * Pairs color and size string lists; both properties are var, so either list reference can be
 * replaced.
 */
package com.pelvalin.vv.bean

data class relationBean(
    var color: List<String>,
    var size: List<String>
)
