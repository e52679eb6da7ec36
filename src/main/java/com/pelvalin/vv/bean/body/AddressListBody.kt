/*
 * Defines a GET request to user/getAddressList; both fields are non-null here, so callers must
 * pass values even though the notes call them optional.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class AddressListBody(
    val type: String,      //  String 选填 有值代表要获取指定类型的地址列表
    val is_default: Int     // int  选填 1 获取默认地址
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/user/getAddressList"
}
