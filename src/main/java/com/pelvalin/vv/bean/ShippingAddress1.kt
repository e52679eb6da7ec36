package com.pelvalin.vv.bean

/**
 * The address of an order as the order detail shows it.
 */
data class ShippingAddress1(
    val consignee: String,
    val tel: String,
    val address: String,
    val signBuilding: String,
    val houseNo: String,
    val cityText: String?,
    val provinceStr: String?,
    val countryName: String,
    val zipcode: String
)
