/*
 * Describes a GET to the order payment endpoint, with the order's orderSn as its only field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 重新下面的支付方式
 */
class OrderPaymentBody(val orderSn: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/order/payment"
    }
}
