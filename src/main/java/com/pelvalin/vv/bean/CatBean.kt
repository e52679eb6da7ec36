/*
 * Category id and name, made Parcelable by @Parcelize for Android bundles.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CatBean(
    val catId: Int,
    val catName: String
) : Parcelable
