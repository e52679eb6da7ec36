/*
 * Describes a paged GET of orders filtered by status, with pageSize and isNewVersion fields.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetOrderListBody(val page:Int,val pageSize:Int,val isNewVersion:Int,val status:Int) :HttpRequestBody(){

    override fun getMethod() = Method.GET


    override fun getUrl() = HttpManager.BASE_URL+"api/v1/c0/order/getOrderList"
}
