package com.pelvalin.vv.bean

/**
 * For the unread-message check, status 1 means there are unread messages.
 */
data class StatusBean(
    val status: Int
)
