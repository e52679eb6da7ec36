package com.pelvalin.vv.utils

import com.alibaba.fastjson.JSON

object FastJsonUtil {
    fun toJson(any: Any?): String = JSON.toJSONString(any)

    /** a JSON object's members; nested objects and arrays stay JSON (their toString) */
    fun toMap(json: String): Map<String, Any> = JSON.parseObject(json)
}
