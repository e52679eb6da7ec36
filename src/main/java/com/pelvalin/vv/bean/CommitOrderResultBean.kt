/*
 * Carries ApiData, H5Data and an Int type together as read-only properties.
 */
package com.pelvalin.vv.bean

data class CommitOrderResultBean(
    val api_data: ApiData,
    val h5_data: H5Data,
    val type: Int
)
