package com.pelvalin.vv.bean

/**
 * Favourite and bag counts; a cartCount of -1 leaves the bag badge as it is.
 */
data class MsgCountEvent(val favCount: Int, val cartCount: Int)
