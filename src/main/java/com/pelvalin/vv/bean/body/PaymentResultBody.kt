/*
 * Describes a GET to the checkout success info endpoint, holding the order_sn whose payment result
 * is fetched.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 支付结果
 */
class PaymentResultBody(val order_sn: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/payment/checkoutSuccessInfo"
    }
}
