/*
 * An order's payment summary, with bank transfer details that may be null.
 */
package com.pelvalin.vv.bean

data class OrderPayDetail(
    val email: String,
    val orderSn: String,
    val orderAmount: String,
    val goodsTotalNum: Int,
    val paymentMethod: String,
    val isBankTransfer: Boolean,
    val bankTransferPayParams: BankTransferPayParams?
)
