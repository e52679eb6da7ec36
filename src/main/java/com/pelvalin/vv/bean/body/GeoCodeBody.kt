/*
 * Describes a geocoding request to the OpenCage API, with the query text and the user's lowercased
 * language both placed in the URL.
 */
package com.pelvalin.vv.bean.body

import com.pelvalin.vv.utils.AppUtils

class GeoCodeBody(val latitude: String): HttpRequestBody(){
    override fun getUrl(): String {
        // The !! throws if AppUtils.getUserLanguage() returns null, so a language must be
        // available before getUrl runs.
        return "https://api.opencagedata.com/geocode/v1/json?q=$latitude&key=YOUR_OPENCAGE_API_KEY&language=${AppUtils.getUserLanguage()!!.toLowerCase()}&pretty=1"
    }


    override fun getMethod(): Method {
        return Method.CONCAT
    }

    override fun getCustomHeader(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>()
        map["NEED_QUERY"] = "1"
        return map
    }
}
