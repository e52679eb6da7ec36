/*
 * A data class event that wraps one message string and is compared by its value.
 */
package com.pelvalin.vv.bean.event

data class MessageEvent(val message: String)
