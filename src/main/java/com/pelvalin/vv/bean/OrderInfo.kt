/*
 * Summarizes one order: goods total, email, item count, time and tracking id, plus optional coupon
 * data.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Coupon fields default to empty strings but are nullable vars, so they may be changed or cleared
 * later.
 */
@Parcelize
data class OrderInfo(val display_goods_amount_exchange: String,
                     val email: String,
                     val goods_number: Int,
                     val order_time: String,
                     val order_track_id: String,
                     var coupon_exchange: String? ="",
                     var coupon_code: String? =""
) : Parcelable
