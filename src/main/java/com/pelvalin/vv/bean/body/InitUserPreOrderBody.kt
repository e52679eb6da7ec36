/*
 * Describes a GET with no parameters to the endpoint that issues a pre-order serial number, which
 * PlaceOrderBody later carries as pre_order_sn.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 获取预下单订单号 提交订单会用到
 */
class InitUserPreOrderBody : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET;
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/user/iniUserPreOrderSn"
    }
}
