package com.pelvalin.vv.bean

/**
 * Provinces (states) of a country; an empty list means the province is typed in.
 */
data class ProvinceDataBean(
    val country_id: String?,
    val country_name: String?,
    val list: List<Province>?
)

data class Province(
    val id: String,
    val name: String
)
