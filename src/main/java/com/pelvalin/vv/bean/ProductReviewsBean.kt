/*
 * A parcelable page of reviews plus statistics, where @Parcelize generates the parceling code.
 */
package com.pelvalin.vv.bean

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
class ProductReviewsBean(
    var currentPage: Int,
    var reviewList: List<Review>,
    var statistics: StatisticsBean
):Parcelable
