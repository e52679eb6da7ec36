/*
 * Wraps one integer status; this class gives its values no fixed meaning.
 */
package com.pelvalin.vv.bean

data class PayResultBean(
    val status: Int
)
