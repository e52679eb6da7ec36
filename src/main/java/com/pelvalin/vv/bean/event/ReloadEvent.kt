/*
 * Immutable holder for one message string; message cannot be reassigned after construction.
 */
package com.pelvalin.vv.bean.event

data class ReloadEvent(val message: String)
