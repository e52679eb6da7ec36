/*
 * Describes a GET to the product history endpoint, holding historyIds as one string of the ids to
 * look up.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class RecentBody(val historyIds:String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c1/product/history"
    }
}
