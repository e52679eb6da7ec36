/*
 * Parcelable native link settings; gid defaults to empty and nativeUrl is mutable.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NativeConfig(
    val filter: String,
    var nativeUrl: String,
    val type: Int,
    val gid: String = ""
) : Parcelable
