/*
 * Describes a GET request with no parameters to the hot search endpoint, which sits under the c1
 * path.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetHotSearchBody(): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c1/common/getHotSearch"
    }

    override fun getMethod(): Method {
        return Method.GET
    }
}
