/*
 * A POST with no fields to coupon/receiveCoupons on BASE_URL, so the request sends no parameters
 * of its own.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class ReceiveCouponsBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/coupon/receiveCoupons"
}
