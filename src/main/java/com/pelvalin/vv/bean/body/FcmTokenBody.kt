/*
 * POSTs the push token to messagePush/uploadToken under BASE_APP_URL rather than BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.utils.SPUtils

/**
 * The default reads the stored Key.FCM_TOKEN each time an instance is built.
 */
class FcmTokenBody(val token: String = SPUtils.getString(Key.FCM_TOKEN)) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_APP_URL + "messagePush/uploadToken"
}
