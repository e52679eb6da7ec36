/*
 * Describes a GET with no parameters to the endpoint that lists the user's return and exchange
 * records.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 获取退换货记录列表详情
 */
class ReturnListBody : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/order/getReturnList"
    }
}
