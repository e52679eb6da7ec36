package com.pelvalin.vv.bean

/**
 * A message of the message list or a push; created_time is in seconds, is_read 0 means unread.
 */
data class MessageBean(
    val id: String,
    val content: String,
    val direct_info: DirectInfo?,
    val img: List<Img>,
    val is_read: Int,
    val message_type: Int,
    val type: Int,
    val title: String,
    val created_time: Long
)
