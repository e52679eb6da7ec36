/*
 * Holds two version strings, one named android and one named ios.
 */
package com.pelvalin.vv.bean

data class VersionData(
    val android: String,
    val ios: String
)
