/*
 * Describes a GET with no parameters to the index pop banner endpoint under BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 获取pop广告
 */
class PopBannerBody : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/index/popBanner";
    }
}
