/*
 * Builds the product detail URL from goodsID and color only when getUrl runs, so reassigning
 * either var changes every later URL; it uses Method.CONCAT.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 获取商品详情
 */
class ProductDetailBody(var goodsID: String, var color: String) : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.CONCAT;
    }

    override fun getUrl(): String {
        // For goodsID "123" and color "red" this yields BASE_URL +
        // "api/v1/c1/product/index/123/red".
        return HttpManager.BASE_URL + "api/v1/c1/product/index/$goodsID/$color"
    }
}
