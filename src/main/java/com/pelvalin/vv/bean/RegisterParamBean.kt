/*
 * Parameter holder where only from must be given; every other field defaults to empty, null or
 * zero.
 */
package com.pelvalin.vv.bean

data class RegisterParamBean constructor(
    val from: String,
    val source: String = "",
    val email: String? = null,
    val check_email: Int = 0,
    val reg: RegBean? = null,
    val fbToken: String? = null
)
