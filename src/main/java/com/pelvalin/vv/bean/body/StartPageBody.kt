/*
 * Describes a POST with no parameters to the endpoint that returns the boot page image.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class StartPageBody : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/common/getBootPageImg"
    }
}
