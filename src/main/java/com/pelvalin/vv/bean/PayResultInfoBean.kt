/*
 * Holds a single OrderPayDetail under orderDetail, with no other fields beside it.
 */
package com.pelvalin.vv.bean

data class PayResultInfoBean(
    val orderDetail: OrderPayDetail
)
