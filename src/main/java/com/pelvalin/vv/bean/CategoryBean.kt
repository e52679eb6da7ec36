/*
 * Wraps a mutable list of category entries under one data field.
 */
package com.pelvalin.vv.bean

data class CategoryBean(
    val data: MutableList<CategoryDataBean>
)
