package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Fields as in the review JSON of ProductDataMock; the reviews adapter reads them.
 */
@Parcelize
data class Review(
    val userName: String,
    val score: Int,
    val addTime: String,
    val content: String,
    val images: List<String>
) : Parcelable
