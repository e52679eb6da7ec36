/*
 * Defines a POST request to user/deleteAddress that deletes one saved address, identified by
 * address_id.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class DeleteAddressBody(
    val address_id: String
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL +"api/v1/c0/user/deleteAddress"


}
