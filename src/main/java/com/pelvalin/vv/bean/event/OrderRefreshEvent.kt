/*
 * A data class event that carries one message string, and its equality follows that string.
 */
package com.pelvalin.vv.bean.event

data class OrderRefreshEvent(val message: String)
