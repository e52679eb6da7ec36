package com.pelvalin.vv.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 描  述:   统计
 */

@Parcelize()
data class StatisticsBean(
        val respondents:String,
        var size_panel:List<BaseMode>):Parcelable
