package com.pelvalin.vv.bean

/**
 * The order the account page offers to review.
 */
data class ReviewOrder(
    val can_review: Boolean,
    val order_sn: String,
    val isDisassemble: Boolean
)
