/*
 * Describes a request for a product's share data, with goodsId appended as the last path segment.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetShareDataBody(val goodsId: String):HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.CONCAT
    }

    override fun getUrl():String {
        return HttpManager.BASE_URL+"api/v1/c1/product/share/$goodsId"
    }
}
