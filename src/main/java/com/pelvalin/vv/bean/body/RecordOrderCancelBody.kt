/*
 * Describes a POST to the order cancel log endpoint, holding the orderSn whose cancellation reason
 * is being recorded.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 取消原因
 */
class RecordOrderCancelBody(val orderSn: String) : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/order/recordOrderCancelLog"
    }
}
