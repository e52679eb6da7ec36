/*
 * Immutable record of two integer ids, five strings and two Double prices; every field is required
 * and none is nullable.
 */
package com.pelvalin.vv.bean

data class RecomdGood(val cart_id: Int,
                      val des: String,
                      val id: Int,
                      val imgUrl: String,
                      val keywords: String,
                      val market_price: Double,
                      val shop_price: Double,
                      val url: String,
                      val urlName: String)
