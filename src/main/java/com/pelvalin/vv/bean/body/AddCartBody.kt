/*
 * Defines a POST request that adds an item to the cart through cart/addCart.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * styles is the only required argument; the rest have defaults, e.g. goods_number 1, custom "off"
 * and stock 999.
 */
class AddCartBody(
    var styles: String,
    var goods_number: Int = 1,
    var goods_id: String = "",
    var sizetype: String = "",
    var custom: String = "off",
    var source: String = "",
    var stock: Int = 999,
    var isAddOn: Int = 0
) : HttpRequestBody() {
    override fun getMethod(): Method
        = Method.POST

    override fun getUrl(): String
        = HttpManager.BASE_URL + "api/v1/c0/cart/addCart"
}
