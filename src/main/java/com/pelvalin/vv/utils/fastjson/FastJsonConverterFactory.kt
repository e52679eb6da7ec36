/*
 * Plugs fastjson into Retrofit. Each response body is parsed into the call's declared type. Each
 * request body is serialised to UTF-8 JSON bytes. Serialisation goes through a property filter
 * that strips HttpRequestBody's configuration properties, which are derived once from that class's
 * declared methods.
 */
package com.pelvalin.vv.utils.fastjson

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.PropertyPreFilter
import com.pelvalin.vv.bean.body.HttpRequestBody
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Retrofit bodies through fastjson: responses parsed into the call's type, request bodies sent as JSON. */
class FastJsonConverterFactory private constructor() : Converter.Factory() {

    /**
     * use closes the response body after reading, even when parsing throws.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
            Converter<ResponseBody, Any> { body -> body.use { JSON.parseObject<Any>(it.string(), type) } }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
            Converter<Any, RequestBody> { RequestBody.create(JSON_TYPE, JSON.toJSONBytes(it, SETTINGS_LEFT_OUT)) }

    companion object {
        private val JSON_TYPE = MediaType.get("application/json; charset=UTF-8")
        /** a request body's own settings (url, method, timeouts, headers …) are not among its fields */
        private val SETTINGS = HttpRequestBody::class.java.declaredMethods.map { it.name.removePrefix("get").replaceFirstChar(Char::lowercaseChar) }.toSet()
        /**
         * Objects that are not HttpRequestBody keep every property. For HttpRequestBody, a name is
         * dropped when it matches a declared method name with a leading "get" removed and the next
         * letter lowered, so getUrl drops url.
         */
        private val SETTINGS_LEFT_OUT = PropertyPreFilter { _, source, name -> source !is HttpRequestBody || name !in SETTINGS }

        @JvmStatic
        fun create() = FastJsonConverterFactory()
    }
}
