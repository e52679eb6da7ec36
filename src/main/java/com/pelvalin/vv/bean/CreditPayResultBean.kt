package com.pelvalin.vv.bean

/**
 * paymentCode 0 means paid and url is the result page; otherwise message is shown, with a
 * ##...## span turned into a link to url.
 */
data class CreditPayResultBean(
    val paymentCode: Int,
    val url: String,
    val message: String
)
