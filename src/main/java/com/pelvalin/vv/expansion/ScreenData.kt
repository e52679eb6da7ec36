/*
 * Holds a pixel length with the display density; dp is px divided by density, e.g. 1080 / 2.75 ≈
 * 392.7.
 */
package com.pelvalin.vv.expansion

data class ScreenData(val px: Int, val density: Float) {
    var dp = px / density
}
