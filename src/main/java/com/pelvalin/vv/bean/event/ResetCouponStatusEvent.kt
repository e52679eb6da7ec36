/*
 * A data class event with one message string, compared by that value.
 */
package com.pelvalin.vv.bean.event

data class ResetCouponStatusEvent(val message: String)
