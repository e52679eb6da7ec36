/*
 * Describes a GET for one page of messages of a given type; unlike the other requests here, it
 * targets BASE_APP_URL, not BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class MessageListBody(val type: Int, val page: Int) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_APP_URL + "messageInfo/messageList";
    }
}
