/*
 * POSTs an order number with a rating to the logistics review endpoint under BASE_URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

/**
 * 物流评分
 */
class CommitTrackReviewBody(val orderSn: String, val rating: Int) : HttpRequestBody() {
    override fun getMethod() = Method.POST

    override fun getUrl() = HttpManager.BASE_URL + "api/v1/c0/logistics/commitReview"
}
