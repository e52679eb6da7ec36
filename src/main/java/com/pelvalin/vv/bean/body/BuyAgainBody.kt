/*
 * Defines a POST request that asks the order endpoint to buy an order's items again, keyed by
 * orderSn.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class BuyAgainBody(
    val orderSn: String
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST
    override fun getUrl(): String
        = HttpManager.BASE_URL +"api/v1/c0/order/buyOrderItemAgain"


}
