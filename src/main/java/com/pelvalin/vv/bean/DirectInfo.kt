/*
 * Bundles a Param, a path and two integer type codes into one value that can be passed through an
 * Android Parcel.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so Param must itself be parcelable.
 */
@Parcelize
data class DirectInfo(
    var params: Param,
    var path: String,
    var type: Int,
    var message_type: Int
) : Parcelable
