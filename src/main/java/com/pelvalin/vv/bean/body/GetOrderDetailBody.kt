/*
 * Describes a GET of one order's info by orderSn; isNewVersion defaults to 1 and can be changed
 * after construction.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetOrderDetailBody(val orderSn: String, var isNewVersion:Int =1): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/order/getOrderInfo"
    }

    override fun getMethod(): Method {
        return Method.GET
    }


}
