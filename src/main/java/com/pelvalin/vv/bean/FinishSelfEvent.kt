/*
 * Wraps one read-only Boolean, isFinish, in a data class, so two instances with the same flag
 * compare equal.
 */
package com.pelvalin.vv.bean

data class FinishSelfEvent(val isFinish: Boolean)
