/*
 * Holds one delivery option's cost, title, description, timing texts and an integer selection flag
 * as immutable values.
 */
package com.pelvalin.vv.bean

/**
 * Costs and times are Strings, so arithmetic needs parsing first.
 */
data class DeliveryItemBean(
    val off: String,
    val shipping_cost: String,
    val shipping_orig: String,
    val sm_id: Int,
    val sml_desc: String,
    val sml_title: String,
    val currency_unit: String,
    val process_time: String,
    val shipping_time: String,
    val is_select: Int)
