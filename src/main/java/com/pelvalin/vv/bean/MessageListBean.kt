package com.pelvalin.vv.bean

/**
 * One page of messages; list may be null.
 */
data class MessageListBean(val list: ArrayList<MessageBean>?)
