package com.pelvalin.vv.bean

/**
 * The cart's analytics data; the app reads nothing from it, so a quantity change has nothing to
 * update.
 */
class TrackData {
    fun update(goodsId: Int, num: Int) {
    }
}
