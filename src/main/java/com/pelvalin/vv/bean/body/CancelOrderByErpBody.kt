package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * bankParams is the only nullable field; every other field must be supplied.
 */
class CancelOrderByErpBody(
    val orderSn: String,
    val reasonId: Int,
    val bankParams: String?
) : HttpRequestBody() {
    override val method: Method
        get() = Method.POST

    override val url: String
        get() = HttpManager.BASE_URL +"api/v1/c0/order/cancelOrderByErp"


}
