/*
 * Describes the POST that places an order, holding the chosen address, shipping, payment id,
 * coupon code, tracking id and the pre-order serial number from InitUserPreOrderBody's endpoint.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class PlaceOrderBody(val address_id: String, val shipping: String,
                     val payment_id: String, val coupon_code: String,
                     val order_track_id: String, val pre_order_sn: String) : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.POST
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/payment/placeOrder"
    }
}
