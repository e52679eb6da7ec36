package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CartBannerBody : HttpRequestBody() {
    override val method: Method
        get() = Method.GET

    /**
     * The path uses the c1 segment, unlike the c0 used by the other requests.
     */
    override val url: String
        get() = HttpManager.BASE_URL + "api/v1/c1/cart/getBanner"




}
