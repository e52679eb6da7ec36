/*
 * Describes a POST to the cart saveAllItems endpoint, holding a single goodsId and recId pair.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class SaveCartBody(val goodsId: String, val recId: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/cart/saveAllItems"
    }
}
