/*
 * Defines a POST request to order/orderComplete that confirms an order by its number, with an Int
 * main-order flag.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class ConfirmOrderBody(
    val orderSn: String,
    val isMainOrder: Int
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL+"api/v1/c0/order/orderComplete"


}
