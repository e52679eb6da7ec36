/*
 * Describes the POST request that deletes one cart item, carrying its recId as the only field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class DeleteCartItemBody(val recId: String):
    HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/cart/delCartItem"
    }

    override fun getMethod(): Method {
        return Method.POST
    }


}
