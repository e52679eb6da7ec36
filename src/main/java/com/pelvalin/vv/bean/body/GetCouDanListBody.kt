/*
 * Describes a GET to the add-on list endpoint, carrying code, page and catId as fields.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetCouDanListBody(val code:String, val page: Int, val catId:Int): HttpRequestBody() {

    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c0/cart/getAddOnList"
    }

    override fun getMethod(): Method {
        return Method.GET
    }
}
