/*
 * Pairs a list of style strings with a Double shop price; both fields are reassignable.
 */
package com.pelvalin.vv.bean

data class GoodsSalePrice (

   var filterStyles: List<String>,
   var shopPrice:Double
)
