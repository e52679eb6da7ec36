/*
 * Defines a POST request that cancels an order by its order number, passing the reason id as a
 * string.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CancelOrderBody(
    val orderSn: String,
    val reasonId: String
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL +"api/v1/c0/order/cancelOrderByOrderSn"


}
