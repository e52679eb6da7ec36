/*
 * Immutable pair of an integer key and a string value.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Generates the Parcelable code so instances fit in Bundles.
 */
@Parcelize
data class Paid(
        val key: Int,
        val value: String
) : Parcelable
