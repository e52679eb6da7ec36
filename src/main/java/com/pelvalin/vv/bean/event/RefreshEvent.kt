/*
 * Mutable holder for one message string, compared and printed by value.
 */
package com.pelvalin.vv.bean.event

data class RefreshEvent(var message: String)
