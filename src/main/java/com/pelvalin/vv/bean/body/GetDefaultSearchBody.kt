/*
 * Describes a GET request with no parameters to the default search endpoint under
 * HttpManager.BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetDefaultSearchBody(): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c0/common/getDefaultSearch"
    }
    override fun getMethod(): Method {
        return Method.GET
    }
}
