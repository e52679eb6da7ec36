/*
 * Describes a POST_DATA request to the Checkout.com tokens endpoint, carrying token_data and type
 * as fields.
 */
package com.pelvalin.vv.bean.body

import com.alibaba.fastjson.annotation.JSONField
import com.pelvalin.vv.bean.TokenData

/**
 * key is excluded from fastjson serialization and is sent instead as the Authorization header
 * built in getCustomHeader.
 */
class GetCheckOutComBody(@JSONField(serialize = false) val key:String,val token_data: TokenData,val type:String):HttpRequestBody(){
    override fun getMethod(): Method {
        return Method.POST_DATA
    }

    override fun getUrl(): String {
        return "https://api.checkout.com/tokens"
    }

    override fun getCustomHeader(): MutableMap<String, Any> {
        val map = HashMap<String,Any>()
        map["Authorization"] = key
        return map
    }
}
