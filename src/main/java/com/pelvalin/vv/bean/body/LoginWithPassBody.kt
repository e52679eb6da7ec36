/*
 * Describes a POST to the user login endpoint, holding the caller's email, password and from
 * value.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class LoginWithPassBody(val email: String, val password: String, val from: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/user/login"
    }
}
