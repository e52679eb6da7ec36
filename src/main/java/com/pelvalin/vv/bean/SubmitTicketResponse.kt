package com.pelvalin.vv.bean

/**
 * Raw reply of the ticket form: error 0 means the ticket was taken.
 */
data class SubmitTicketResponse(
    val error: Int,
    val msg: String
)
