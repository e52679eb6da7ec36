package com.pelvalin.vv.bean

/**
 * Cancel reasons for unpaid and for paid orders; both lists go into Intents and Bundles.
 */
data class CancelReasonResponse(
    val unpaid: ArrayList<Paid>,
    val paid: ArrayList<Paid>
)
