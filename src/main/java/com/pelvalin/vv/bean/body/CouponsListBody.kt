/*
 * Defines a parameterless GET request for the coupon list at account/getCouponList.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CouponsListBody : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.GET

    override fun getUrl(): String
        = HttpManager.BASE_URL +"api/v1/c0/account/getCouponList"


}
