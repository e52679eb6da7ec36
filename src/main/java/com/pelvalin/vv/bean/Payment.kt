/*
 * Immutable Parcelable payment entry holding a code, id and name as non-null strings, plus Int
 * discount and is_select fields.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Payment(
    val discount: Int,
    val is_select: Int,
    val payment_code: String,
    val payment_id: String,
    val payment_name: String
) : Parcelable
