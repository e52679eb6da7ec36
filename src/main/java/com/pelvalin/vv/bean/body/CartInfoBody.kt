/*
 * Defines a GET request to cart/getList; the constructor requires isGetFavorite even though its
 * note marks it optional.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CartInfoBody(   //获取购物车信息
    val isGetFavorite: Int// int 选填 值为1时会获取当前用户的收藏列表
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/cart/getList"

}
