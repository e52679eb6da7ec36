/*
 * Describes a POST to the setAddressDefault endpoint that marks address_id as a default address,
 * with type sent alongside it.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 设置默认地址
 */
class SetAddressDefaultBody(val address_id: String, val type: String)
    : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/user/setAddressDefault"
    }
}
