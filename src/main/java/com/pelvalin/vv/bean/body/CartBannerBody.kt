/*
 * Defines a parameterless GET request for the cart banner, on the c1 path where the other bodies
 * use c0.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CartBannerBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c1/cart/getBanner"




}
