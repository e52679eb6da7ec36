package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * Only the order number is sent; no item list is passed.
 */
class BuyAgainBody(
    val orderSn: String
) : HttpRequestBody() {
    override val method: Method
        get() = Method.POST
    override val url: String
        get() = HttpManager.BASE_URL +"api/v1/c0/order/buyOrderItemAgain"


}
