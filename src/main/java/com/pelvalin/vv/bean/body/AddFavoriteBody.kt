/*
 * Defines a POST request to user/addFavorites, carrying a goods id, a delete flag and a cart
 * record id.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class AddFavoriteBody(
    val goods_id: String, //	String	添加的商品ID
    val isDel: String , //	String	0为添加商品，1取消收藏
    val recId: String //	String	加购ID，与goods_id必须有一个选项
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/user/addFavorites"


}
