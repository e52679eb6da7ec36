/*
 * Describes a GET to the logistics list endpoint under BASE_URL, with orderSn as its only field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 获取tracking合集
 */
class GetTrackingInfoBody(val orderSn: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/logistics/getList"
    }
}
