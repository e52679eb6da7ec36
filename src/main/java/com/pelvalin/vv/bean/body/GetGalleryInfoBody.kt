/*
 * Describes a GET for one style gallery's info, identified by galleryId.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetGalleryInfoBody(val galleryId: String): HttpRequestBody() {
    override fun getMethod() = Method.GET

    override fun getUrl() = HttpManager.BASE_URL + "api/v1/c0/styleGallery/galleryInfo"
}
