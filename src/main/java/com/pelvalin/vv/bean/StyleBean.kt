/*
 * Mutable id, name and value strings; @Parcelize generates the Parcelable code.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize()
data class StyleBean(
        var id:String,
        var name:String,
        var value:String) :Parcelable
