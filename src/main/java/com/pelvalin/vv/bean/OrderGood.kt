/*
 * One purchased order item with its price, quantity, picture, styles, return link and product or
 * stock status.
 */
package com.pelvalin.vv.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderGood(
    val goodsId:String,
    val goodsName:String,
    val goodsNum:Int,
    val goodsPrice:String,
    val goodsThumb:String,
    val isRectanglePic:Int,
    val styles:List<StyleBean>,
    val isReturned: Boolean,
    val returnFlowJumpUrl:String,
    val goodsProductStatus:Int,
    val pop:String,
    val productStatus:Int,
    val productStatusMsg:String,
    val outOfStock: Boolean,
): Parcelable
