/*
 * Pairs an order status text with its time string.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderHistory(val dateTime: String, val statusDisplay: String) :Parcelable
