/*
 * POSTs a message id and a status to messageInfo/updateStatus on BASE_APP_URL, with status set to
 * 1 when the caller omits it.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class UpdateMessageStatusBody(val id: String, val status: Int = 1) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_APP_URL + "messageInfo/updateStatus"
}
