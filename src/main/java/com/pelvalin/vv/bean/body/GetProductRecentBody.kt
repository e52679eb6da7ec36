/*
 * Describes a GET of product history, passing all the ids together as the single string
 * historyIds.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetProductRecentBody(val historyIds:String):HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL+"api/v1/c1/product/history"
    }

    override fun getMethod(): Method {
        return Method.GET
    }
}
