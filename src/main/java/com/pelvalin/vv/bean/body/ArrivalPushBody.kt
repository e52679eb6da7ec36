/*
 * Defines a POST request to messagePush/arrivalPush, carrying the style just added and its goods
 * id.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class ArrivalPushBody(
    val styles: String,     //string  必填['2016051025-S']  数组 用当前加购的style
    val goodsId: Int       //int 当前加购的goods_id
) : HttpRequestBody() {

    override fun getMethod(): Method
        = Method.POST

    /**
     * Unlike the other bodies here, this URL is built on BASE_APP_URL rather than BASE_URL.
     */
    override fun getUrl(): String
        = HttpManager.BASE_APP_URL + "messagePush/arrivalPush"



}
