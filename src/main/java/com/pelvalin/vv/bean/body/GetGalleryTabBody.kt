/*
 * A GET on BASE_URL with no parameters, inheriting the default timeouts, one retry and cache times
 * from HttpRequestBody.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * gallery 顶部tab 标签列表
 */
class GetGalleryTabBody : HttpRequestBody() {
    override fun getMethod() = Method.GET

    override fun getUrl() = HttpManager.BASE_URL + "api/v1/c0/styleGallery/galleryTab"
}
