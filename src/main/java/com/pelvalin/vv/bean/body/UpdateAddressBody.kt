/*
 * Declares a POST request body for the updateAddress endpoint; address_id is its only nullable
 * field, unlike address and is_default.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class UpdateAddressBody(
    val address_id: String?,
    val address: String,
    val is_default: Int
) : HttpRequestBody() {
    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/user/updateAddress"

    override fun getMethod(): Method {
        return Method.POST
    }

}
