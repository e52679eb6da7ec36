/*
 * A POST to the order flushOrderStatus endpoint under HttpManager.BASE_URL, with no fields.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class FlushOrderStatusBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/order/flushOrderStatus"
}
