/*
 * Defines a parameterless GET request that fetches order cancel reasons from the cancelReason
 * endpoint.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CancelReasonBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/order/cancelReason"


}
