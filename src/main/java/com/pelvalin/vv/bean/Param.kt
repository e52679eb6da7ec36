/*
 * Parcelable record of an order number, an Int field and a goods id; both strings may be null.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Param(
    //子订单号
    var order_sn:String?,
    var is_disassemble:Int,
    var goods_id:String?
) :Parcelable
