package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * All three IDs come from earlier calls, so checkout must follow them.
 */
class CheckOutBody(
    val address_id: String,//	String 是 选择的收货地址,参照 <获取收货地址列表>接口
    val country_id: String,//	String 是 选择的收货国家,参照 <国家列表>接口
    val pre_order_sn:String//	String	是	生成预留订单，参照 生成预留订单接口
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/payment/checkout"


}
