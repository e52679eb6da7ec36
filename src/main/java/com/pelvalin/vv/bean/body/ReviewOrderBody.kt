/*
 * Describes a GET with no parameters to the endpoint that lists the orders shown before a return
 * or exchange begins.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/** 获取退换货之前的order列表
 */
class ReviewOrderBody : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/order/getReviewOrder"
    }
}
