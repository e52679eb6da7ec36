/*
 * Describes a GET for sidebar 1 under the c1 path, while SideBarBody asks for the same sidebar
 * under c0.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class HomeLeftBody : HttpRequestBody() {

    override fun getMethod(): Method {
        return Method.GET
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c1/common/siderBar/1"
    }
}
