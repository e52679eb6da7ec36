/*
 * Describes a GET with no parameters to the user logout endpoint under BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class LogoutBody : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/user/logout"
    }
}
