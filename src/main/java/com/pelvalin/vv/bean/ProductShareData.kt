/*
 * Immutable bundle of share strings for social networks and mail; every field defaults empty.
 */
package com.pelvalin.vv.bean

data class ProductShareData(val fbUrl:String="",
val imgUrl:String="",
val mailBody:String="",
val mailSubject:String="",
val pinUrl:String="",
val twText:String="",
val twUrl:String="",
val url:String=""
)
