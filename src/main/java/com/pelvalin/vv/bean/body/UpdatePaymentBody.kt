/*
 * Declares a POST request body for updateOrderPayment under HttpManager.BASE_URL, pairing an
 * orderSn with a paymentId.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class UpdatePaymentBody(val orderSn: String, val paymentId: String) : HttpRequestBody() {
    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/order/updateOrderPayment"

    override fun getMethod(): Method {
        return Method.POST
    }

}
