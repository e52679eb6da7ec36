package com.pelvalin.vv.bean

/**
 * status: 0 all items added to the bag, 1 none, 2 some.
 */
data class BuyAgainBean(
    val status: Int
)
