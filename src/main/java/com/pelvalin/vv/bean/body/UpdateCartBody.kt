/*
 * Declares a POST request body for updateCartItem, holding the item's recId, a styles string and
 * an Int goods_number.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class UpdateCartBody(
    val styles: String,
    val goods_number: Int,
    val recId: String
) : HttpRequestBody() {
    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/cart/updateCartItem"

    override fun getMethod(): Method {
        return Method.POST
    }

}
