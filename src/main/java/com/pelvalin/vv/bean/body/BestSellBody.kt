/*
 * Defines a GET request for recommended cart items, with the page number as its only field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class BestSellBody(
    val page: Int   // int 选填  1 不需要分页可不填此参数,最多8条商品
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/cart/getRecommendItems"


}
