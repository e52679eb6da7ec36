/*
 * Defines a POST request to order/cancelOrderByErp; unlike CancelOrderBody, reasonId is an Int and
 * bankParams may be null.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CancelOrderByErpBody(
    val orderSn: String,
    val reasonId: Int,
    val bankParams: String?
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL +"api/v1/c0/order/cancelOrderByErp"


}
