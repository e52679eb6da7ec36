package com.pelvalin.vv.bean

/**
 * Refund bank details for a cancelled order; the form leaves accountNumber, paypalAccount and
 * remark empty.
 */
data class BankRequest(
    val accountName: String,
    val accountNumber: String,
    val bankCity: String,
    val bankCode: String,
    val bankName: String,
    val bic: String,
    val iban: String,
    val paypalAccount: String,
    val remark: String
)
