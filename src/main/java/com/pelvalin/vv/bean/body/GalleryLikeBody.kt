/*
 * Sends galleryId and isDel as POST parameters to the style gallery like endpoint on BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GalleryLikeBody(
    val galleryId: String,
    val isDel: String   //	String	0为点赞，1取消点赞
) : HttpRequestBody() {
    override fun getMethod() = Method.POST

    override fun getUrl() = HttpManager.BASE_URL + "api/v1/c0/styleGallery/like"
}
