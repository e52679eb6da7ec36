/*
 * Describes a GET to the add-on tab endpoint, carrying restFee as a string field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetCouDanTabBody(val restFee:String): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c0/cart/getAddOnTab"
    }

    override fun getMethod(): Method {
        return Method.GET
    }
}
