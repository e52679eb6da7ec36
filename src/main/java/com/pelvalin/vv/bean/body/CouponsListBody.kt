package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class CouponsListBody : HttpRequestBody() {
    override val method: Method
        get() = Method.GET

    /**
     * The path uses account, while the favorites and address requests use user.
     */
    override val url: String
        get() = HttpManager.BASE_URL +"api/v1/c0/account/getCouponList"


}
