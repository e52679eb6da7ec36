/*
 * Declares a POST request body that sends an order_sn and a token to the tokenPaymentResult
 * endpoint under HttpManager.BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class TokenPaymentResultBody(
    val order_sn: String,
    val token: String
) : HttpRequestBody() {
    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/payment/tokenPaymentResult"

    override fun getMethod(): Method {
        return Method.POST
    }

}
