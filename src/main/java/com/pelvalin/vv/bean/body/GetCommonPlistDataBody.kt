/*
 * Builds a listing URL directly off the base URL from catId and page, with filter and gid as query
 * parameters.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetCommonPlistDataBody(val catId:String, val page: Int, val filter:String, val gid:String?): HttpRequestBody() {


    override fun getUrl(): String {
        return "${HttpManager.BASE_URL.trimEnd('/')}/${catId}/${page}?filter=${filter}&gid=${gid}"
    }

    override fun getMethod(): Method {
        return Method.CONCAT
    }
}
