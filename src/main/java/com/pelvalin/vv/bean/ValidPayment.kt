/*
 * Immutable holder for one payment option's code, id, name, description, image list and integer
 * selection flag.
 */
package com.pelvalin.vv.bean

data class ValidPayment(
    val payment_code: String,
    val payment_desc: String,
    val payment_id: String,
    val payment_name: String,
    val payment_desc_img: List<String>,
    val is_select: Int
)
