/*
 * Holds seven string fields; @Parcelize generates the Parcelable code, so an instance can be
 * placed in Android Intents and Bundles.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class HelpUrlBean(
    val estimate: String,
    val payment: String,
    val pricacy: String,
    val return_policy: String,
    val shipping: String,
    val terms: String,
    val user_safety: String
):Parcelable
