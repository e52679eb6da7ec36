/*
 * A GET to index/homeData on BASE_URL with no parameters, using HttpRequestBody's default timeouts
 * and cache times.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetHomeDataBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/index/homeData"
}
