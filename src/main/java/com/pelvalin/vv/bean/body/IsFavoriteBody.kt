/*
 * Puts goodsID straight into the URL path with a trailing slash, so goodsID "42" gives BASE_URL +
 * "api/v1/c0/product/isFavorited/42/". It uses Method.CONCAT rather than GET or POST.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 是否收藏某个商品
 * @param goodsID 商品ID
 */
class IsFavoriteBody(val goodsID: String) : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.CONCAT
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/product/isFavorited/$goodsID/"
    }
}
