/*
 * Wraps a single read-only Boolean result in a data class.
 */
package com.pelvalin.vv.bean

data class CommitReviewBean(
    val result: Boolean
)
