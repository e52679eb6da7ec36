/*
 * A parcelable string key-value pair that can travel in Bundles.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BaseMode(
    val key: String,
    val value: String
) : Parcelable
