/*
 * Describes a paged GET of style galleries for one category, with catId, page and pageSize fields.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetGalleryListBody(val catId: String, val page: Int, val pageSize: Int): HttpRequestBody() {
    override fun getMethod() = Method.GET

    override fun getUrl() = HttpManager.BASE_URL + "api/v1/c0/styleGallery/galleryList"
}
