/*
 * Mutable holder pairing a message string with a URL string; both properties can be reassigned.
 */
package com.pelvalin.vv.bean.event

data class GoOrderDetailEvent(var message: String, var url:String)
