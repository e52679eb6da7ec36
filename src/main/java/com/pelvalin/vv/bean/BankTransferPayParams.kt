package com.pelvalin.vv.bean

/**
 * iban may be absent; the other rows are always shown.
 */
data class BankTransferPayParams(
    val accountHolder: String,
    val bank: String,
    val city: String,
    val bankAccountNumber: String,
    val iban: String?,
    val swiftCode: String,
    val paymentReference: String
)
