/*
 * Defines a POST request that checks a coupon code against its batch, sent to ajax.php rather than
 * a versioned api path.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CheckCouponsBody(
    val act: String,// String 是  act参数是优惠券批次
    val coupon_code: String// String 是 优惠券对应的CODE值
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "ajax.php"


}
