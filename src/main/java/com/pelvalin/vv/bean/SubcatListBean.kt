/*
 * Groups a named, coded list of categories with their price points.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SubcatListBean(
    val active: Boolean,
    val catsInfo: List<CatBean>,
    val code: String,
    val name: String,
    val pricePoints: PricePoints
):Parcelable
