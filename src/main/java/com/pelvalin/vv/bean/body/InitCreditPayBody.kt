/*
 * Describes a POST to the initCreditPay endpoint under BASE_URL, with order_sn as its only field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 获取credit支付connect_id
 */
class InitCreditPayBody(val order_sn: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/payment/initCreditPay"
    }
}
