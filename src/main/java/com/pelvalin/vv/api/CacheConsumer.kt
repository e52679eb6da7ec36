/*
 * Writes the data of successful responses into the cookie database under a key derived from the
 * request. Used as an RxJava Consumer, accept runs once per emitted response. It returns at once
 * when isCache is false or the response is null or unsuccessful, and otherwise inserts a new row
 * or refreshes the existing one.
 */
package com.pelvalin.vv.api

import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.retrofit.http.cookie.CookieResulte
import com.pelvalin.retrofit.utils.CookieDbUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.body.HttpRequestBody
import com.pelvalin.vv.expansion.md5

import io.reactivex.functions.Consumer

class CacheConsumer(private val httpRequestBody: HttpRequestBody, val isCache: Boolean) : Consumer<BaseResponse<Any>> {
    private val TAG = CacheConsumer::class.java.simpleName
    private var dbUtil: CookieDbUtil = CookieDbUtil.getInstance()

    override fun accept(t: BaseResponse<Any>?) {
        if (!isCache) return
        if (t != null && t.isSuccess()) {
            // Cache key: md5 of the serialized request body followed by its url
            val key = (JsonUtils.toJson(httpRequestBody) + httpRequestBody.getUrl()).md5()
            val cookie = dbUtil.queryCookieBy(key)
            // The lookup comes before the write so that a repeated request updates its row instead
            // of adding another.
            if (cookie == null) {
                val resulte = CookieResulte(key, JsonUtils.toJson(t.data), System.currentTimeMillis())
                dbUtil.saveCookie(resulte)
            }else {
                cookie.setTime(System.currentTimeMillis())
                cookie.setResulte(JsonUtils.toJson(t.data))
                dbUtil.updateCookie(cookie)
            }
        }
    }
}
