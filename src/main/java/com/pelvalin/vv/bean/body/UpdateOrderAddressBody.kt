/*
 * Declares a POST request body for updateOrderAddress under HttpManager.BASE_URL, pairing an
 * orderSn with its address string.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class UpdateOrderAddressBody(val orderSn: String, val address: String) : HttpRequestBody() {
    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/order/updateOrderAddress"

    override fun getMethod(): Method {
        return Method.POST
    }


}
