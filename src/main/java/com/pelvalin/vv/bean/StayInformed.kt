/*
 * Immutable value holding two strings, named blog and twitter.
 */
package com.pelvalin.vv.bean

data class StayInformed(
    val blog: String,
    val twitter: String
)
