/*
 * Describes a GET of the provinces of one country, passing country_id as the only field.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetProvinceByCountryIDBody(val country_id: String): HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c1/user/getProvinceByCountryId"
    }

    override fun getMethod(): Method {
        return Method.GET
    }
}
