/*
 * Declares a GET request body for ajax.php under HttpManager.BASE_URL, supplying the URL and
 * method to HttpRequestBody.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * isApp defaults to 1, so callers may leave it out.
 */
class SubmitGalleryBody(
    val act: String,
    val isApp: Int = 1,
    val user_name: String,
    val comment: String,
    val fileListId: String,
    val fileListSize: String,
    val fileListType: String
) : HttpRequestBody() {
    override fun getUrl(): String
        = HttpManager.BASE_URL + "ajax.php"
    override fun getMethod(): Method {
        return Method.GET
    }
}
