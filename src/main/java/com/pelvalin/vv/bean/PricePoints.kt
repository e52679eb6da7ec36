/*
 * Parcelable pair of Float bounds, max and min, with no ordering between them enforced.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PricePoints(
    val max:Float,
    val min: Float
) :Parcelable{

}
