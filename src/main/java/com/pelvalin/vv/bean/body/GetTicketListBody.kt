/*
 * Describes a paged GET of the account's tickets, carrying page and pageSize as fields.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetTicketListBody(val page:Int,val pageSize:Int): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL+"api/v1/c0/account/getTicketList"
    }
    override fun getMethod(): Method {
        return Method.GET
    }
}
