package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * This request has no fields and is a plain GET to the cancelReason endpoint.
 */
class CancelReasonBody : HttpRequestBody() {
    override val method: Method
        get() = Method.GET

    override val url: String
        get() = HttpManager.BASE_URL + "api/v1/c0/order/cancelReason"


}
