/*
 * Mutable single-string holder whose param1 can be reassigned after construction.
 */
package com.pelvalin.vv.bean.event

data class ProductListParamEvent(var param1: String)
