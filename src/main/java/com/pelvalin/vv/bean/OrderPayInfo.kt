/*
 * Holds an order's payment data: bank transfer and card parameters, one Boolean per payment
 * method, payment HTML, type and payment id.
 */
package com.pelvalin.vv.bean

data class OrderPayInfo(
    val bankTransferPayParams: BankTransferPayParams,
    val creditCardParams: creditCardParams,
    val isBankTransferPay: Boolean,
    val isBoleto: Boolean,
    val isCreditCard: Boolean,
    val isOxxo: Boolean,
    val isPay: Boolean,
    val payHtml: String,
    val type: Int,
    val paymentId: String
)
