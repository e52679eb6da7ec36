/*
 * A data class event that carries a message string, so two events with equal strings are equal.
 */
package com.pelvalin.vv.bean.event

data class ReviewRefreshEvent(val message: String)
