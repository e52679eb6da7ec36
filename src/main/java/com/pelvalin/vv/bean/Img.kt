/*
 * Parcelable pair of mutable strings; @Parcelize generates the parcel write and read code.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Img(
    var url: String,
    var type: String
) : Parcelable
