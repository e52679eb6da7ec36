/*
 * Immutable holder whose two passwords default to null and whose agreeNewsLetter defaults to true.
 */
package com.pelvalin.vv.bean

data class RegBean(
    val password: String? = null,
    val password_again: String? = null,
    val agreeNewsLetter: Boolean = true
                  )
