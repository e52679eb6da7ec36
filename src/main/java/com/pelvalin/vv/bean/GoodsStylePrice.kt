/*
 * Pairs a list of style strings with a Double plus price; both fields are reassignable.
 */
package com.pelvalin.vv.bean

data class GoodsStylePrice (

   var filterStyles: List<String>,
   var plusPrice:Double
)
