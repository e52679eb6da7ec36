/*
 * Describes a review list request with every value in the URL; goodsId 88, page 2, pageSize 20,
 * statistics 1 and sortBy 0 give .../review/index/88/2?pageSize=20&statistics=1&sortBy=0.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class GetProductReviewBody(val goodsId: String, val page: Int,val pageSize:Int,val statistics:Int,val sortBy:Int):HttpRequestBody(){
    override fun getUrl(): String {
        return HttpManager.BASE_URL +"api/v1/c0/review/index/"+goodsId+"/"+page+"?pageSize=${pageSize}&statistics=${statistics}&sortBy=${sortBy}"
    }

    override fun getMethod(): Method {
        return Method.CONCAT
    }
}
