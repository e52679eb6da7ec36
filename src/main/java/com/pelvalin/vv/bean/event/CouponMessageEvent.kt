/*
 * A data class event that holds one flag, show, and is compared by that flag.
 */
package com.pelvalin.vv.bean.event

data class CouponMessageEvent(val show: Boolean)
