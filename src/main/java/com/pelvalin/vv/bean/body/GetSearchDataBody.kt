/*
 * Describes a search request with searchKey and page joined into the path, so searchKey shoes and
 * page 1 give .../common/search/shoes/1.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetSearchDataBody(val searchKey:String, val page: Int): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c0/common/search/"+searchKey+"/"+page
    }

    override fun getMethod(): Method {
        return Method.CONCAT
    }
}
