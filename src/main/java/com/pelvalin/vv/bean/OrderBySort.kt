/*
 * Holds a name and a url as a pair of Strings.
 */
package com.pelvalin.vv.bean

/**
 * Both fields are var, so reassigning either one changes the equals and hashCode results.
 */
data class OrderBySort(var name:String, var url:String)
