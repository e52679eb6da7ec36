/*
 * Describes a GET for sidebar 1 under the c0 path, while HomeLeftBody asks for it under c1.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.retrofit.http.HttpManager

class SideBarBody : HttpRequestBody() {
    override fun getMethod(): Method {
        return Method.GET
    }

    override fun getUrl(): String {
        return HttpManager.BASE_URL + "api/v1/c0/common/siderBar/1"
    }
}
