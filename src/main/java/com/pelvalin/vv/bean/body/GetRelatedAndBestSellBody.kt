/*
 * Builds a product URL from three path segments, so goodsId 7, goodsVisit 1 and goodsMixedPage 2
 * give .../relatedAndBestSell/7/1/2.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetRelatedAndBestSellBody(val goodsId: String, val goodsVisit: Int, val goodsMixedPage: Int): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c1/product/relatedAndBestSell/"+goodsId+"/"+goodsVisit+"/"+goodsMixedPage
    }

    override fun getMethod(): Method {
        return Method.CONCAT
    }
}
