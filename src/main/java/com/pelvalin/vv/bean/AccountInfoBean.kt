/*
 * Bundles a user name, a background string and link strings, plus a nested HelpUrlBean, into one
 * Parcelable value.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code from these constructor properties.
 */
@Parcelize
data class AccountInfoBean(
    val FaqUrl: String,
    val HelpUrl: HelpUrlBean,
    val TrackOrderUrl: String,
    val addressUrl: String,
    val background: String,
    val contactUrl: String,
    val couponsUrl: String,
    val liveChatUrl: String,
    val messageUrl: String,
    val orderUrl: String,
    val userName: String,
    val ContanctUrl: String,
) : Parcelable
