package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * All card fields are Strings, so leading zeros such as month 05 survive in the request.
 */
class CreditPayResultBody( //订单支付请求
    val order_sn: String,            // 是    支付订单的order_sn
    val credit_number: String,        //是 信用卡卡号
    val security_code: String,        //是(AU/NZ 信用卡支付是 必填) 安全码
    val expirydate_mm: String,        //是 信用卡有效期 - 月份
    val expirydate_yy: String        //是 信用卡有效期 - 年份 支持非整型，如16
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/payment/getCreditPayResult"
}
