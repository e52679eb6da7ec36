/*
 * Describes a POST to the best-selling endpoint, carrying page and a catId that may be null as
 * fields.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetBestSellingBody(val page:Int,val catId:Int?): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL+"api/v1/c0/index/bestSell/"
    }

    override fun getMethod(): Method {
        return Method.POST
    }
}
