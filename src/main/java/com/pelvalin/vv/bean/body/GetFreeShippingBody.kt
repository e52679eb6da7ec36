/*
 * A GET on BASE_URL with no parameters, keeping the base class's timeouts, single retry and cache
 * times.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 购物车免运费条
 */
class GetFreeShippingBody : HttpRequestBody() {
    override fun getMethod() = Method.GET

    override fun getUrl() = HttpManager.BASE_URL + "api/v1/c0/cart/getFreeShipping"
}
