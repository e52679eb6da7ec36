/*
 * A GET to messageInfo/hasUnRead with no parameters, resolved against BASE_APP_URL rather than
 * BASE_URL, as UpdateMessageStatusBody is.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class HasUnReadMessageBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_APP_URL + "messageInfo/hasUnRead"
}
