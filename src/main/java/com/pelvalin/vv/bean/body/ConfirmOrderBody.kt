package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * isMainOrder is sent as an Int, not as a Boolean.
 */
class ConfirmOrderBody(
    val orderSn: String,
    val isMainOrder: Int
) : HttpRequestBody() {
    override val method: Method
        get() = Method.POST

    override val url: String
        get() = HttpManager.BASE_URL+"api/v1/c0/order/orderComplete"


}
