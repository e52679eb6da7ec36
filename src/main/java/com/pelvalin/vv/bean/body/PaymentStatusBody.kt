/*
 * Describes a GET to the payment status endpoint for the order named by order_sn, unlike
 * PaymentResultBody, which reads checkout success info.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 支付状态
 */
class PaymentStatusBody(val order_sn: String ) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/payment/paymentStatus"
    }
}
