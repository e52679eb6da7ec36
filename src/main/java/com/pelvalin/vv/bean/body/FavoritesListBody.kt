/*
 * Describes the favorites list request; the page number goes into the URL path, so page 2 gives
 * .../user/favoritesList/2.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class FavoritesListBody(val page:Int):
    HttpRequestBody() {
    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/user/favoritesList/${page}"
    }

    override fun getMethod(): HttpRequestBody.Method {
        return HttpRequestBody.Method.CONCAT
    }
}
