/*
 * Describes a GET to the order address endpoint, holding the orderSn of the order whose address is
 * wanted.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class OrderAddressBody(val orderSn: String) : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/order/orderAddress";
    }
}
