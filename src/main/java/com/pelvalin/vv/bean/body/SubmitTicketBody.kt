/*
 * Declares a POST request body for the after-sales email endpoint, giving HttpRequestBody its URL
 * and method; the constructor properties hold the ticket fields and file list values.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class SubmitTicketBody(
    val act: String,
    val genCode: String,
    val user_name: String,
    val email: String,
    val phone: String,
    val message: String,
    val order_sn: String,
    val reason_id: String,
    val goods_id: String,
    val order_goods_id: String,
    val cancel_reason: String,
    val question_type_id: String,
    val fileListId: String,
    val fileListSize: String,
    val fileListType: String,
    val select_topic: String,
) : HttpRequestBody() {
    /**
     * The URL fixes type, act and no_phone in its query string, separately from the act property.
     */
    override fun getUrl(): String
        = HttpManager.BASE_URL + "account/email.php?type=after_sales&act=after&no_phone=1"

    override fun getMethod(): Method {
        return Method.POST
    }
}
