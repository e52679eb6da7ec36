/*
 * Builds one shared Retrofit instance the first time the companion object is used, and create
 * hands out service proxies from it. Every request passes through an interceptor that appends
 * currency, ucid and version query parameters unless the NEED_QUERY header is set. The same
 * interceptor adds version, currency and language-code headers, and lets the CONNECT_TIMEOUT,
 * READ_TIMEOUT and WRITE_TIMEOUT headers override the 10-second client defaults for that call
 * before stripping those control headers. Cookies go through a shared OkCookieJar, which
 * clearSession empties, and debug builds log each request, its headers and its response body.
 */
package com.pelvalin.vv.api

import android.text.TextUtils

import com.pelvalin.base.framework.MApplication
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.base.utils.PackageInfoUtils
import com.pelvalin.retrofit.http.RedirectInterceptor
import com.pelvalin.retrofit.http.cookie.OkCookieJar
import com.pelvalin.vv.BuildConfig
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.utils.L
import com.pelvalin.vv.utils.fastjson.FastJsonConverterFactory

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import okio.Buffer

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitUtil private constructor() {

    init {
        // Together with the private constructor, this blocks instantiation even through
        // reflection, so all access goes through the companion object.
        throw AssertionError("No instances")
    }

    companion object {
        /**
         * These are header names a service method can set to tune a single call; the interceptor
         * reads them and then removes them, so the server never receives them.
         */
        const val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        const val WRITE_TIMEOUT = "WRITE_TIMEOUT"
        const val READ_TIMEOUT = "READ_TIMEOUT"
        /**
         * Any non-empty value of this header skips adding the three query parameters.
         */
        const val NEED_QUERY = "NEED_QUERY"

        private val mOkCookieJar: OkCookieJar = OkCookieJar.getInstance(VVApplication.getInstance()) as OkCookieJar
        private val RETROFIT: Retrofit

        init {
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.cookieJar(mOkCookieJar)
            clientBuilder.addInterceptor { chain: Interceptor.Chain ->
                val versionName = PackageInfoUtils.getVersionName(VVApplication.getInstance())

                val urlBuilder = chain.request().url().newBuilder()
                val curr = chain.request().header(NEED_QUERY)
                if (curr.isNullOrEmpty()) {
                    urlBuilder.addQueryParameter("currency", MApplication.currency)
                    urlBuilder.addQueryParameter("ucid", MApplication.ucid)
                    urlBuilder.addQueryParameter("version", versionName)
                }

                // This request is used only to read the timeout headers; the request actually sent
                // is request1 below, which is rebuilt from the original.
                val request = chain.request().newBuilder()
                        .addHeader("version", versionName)
                        .url(urlBuilder.build())
                        .build()

                var connectTimeout = chain.connectTimeoutMillis()
                var readTimeout = chain.readTimeoutMillis()
                var writeTimeout = chain.writeTimeoutMillis()
                val connectNew = request.header(CONNECT_TIMEOUT)
                val readNew = request.header(READ_TIMEOUT)
                val writeNew = request.header(WRITE_TIMEOUT)
                // Values are milliseconds parsed with toInt, so a header of 30000 gives a
                // 30-second timeout, and a non-numeric value throws NumberFormatException out of
                // the interceptor.
                if (!TextUtils.isEmpty(connectNew)) {
                    connectTimeout = connectNew!!.toInt()
                }
                if (!TextUtils.isEmpty(readNew)) {
                    readTimeout = readNew!!.toInt()
                }
                if (!TextUtils.isEmpty(writeNew)) {
                    writeTimeout = writeNew!!.toInt()
                }

                val request1 = chain.request().newBuilder()
                        .addHeader("version", versionName)
                        .addHeader("currency", MApplication.currency)
                        .addHeader("language-code", MApplication.languageCode)
                        .removeHeader(CONNECT_TIMEOUT)
                        .removeHeader(WRITE_TIMEOUT)
                        .removeHeader(READ_TIMEOUT)
                        .removeHeader(NEED_QUERY)
                        .url(urlBuilder.build())
                        .build()

                if (BuildConfig.IS_DEBUG) {
                    L.d("Request-Info", "${request1.method()}-->${request1.url()}")
                    L.d("Request-Info", " ")
                }

                // The overridden timeouts apply only to this chain call and leave the client's
                // defaults unchanged for other requests.
                val response = chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                        .proceed(request1)

                if (BuildConfig.IS_DEBUG) {
                    val originalRequest = request1
                    val buffer = Buffer()
                    originalRequest.body()?.writeTo(buffer)

                    val responseBody = response.body()!!
                    val source = responseBody.source()
                    // The whole body is buffered and a clone of it is logged, so the bytes stay
                    // unread for the caller's converter.
                    source.request(Long.MAX_VALUE)

                    L.d("Retrofit", "=================================================================================================================")
                    L.d("Retrofit-Info", "${originalRequest.method()}-->${originalRequest.url()}")
                    L.d("Retrofit-Request", buffer.readUtf8())
                    L.d("Retrofit-Header", JsonUtils.toJson(originalRequest.headers()))
                    L.d("Retrofit-Response", source.buffer().clone().readUtf8())
                    L.d("Retrofit", "=================================================================================================================")
                }

                return@addInterceptor response
            }

            // Because it is added after the first interceptor, it receives the already rewritten
            // request.
            clientBuilder.addInterceptor(RedirectInterceptor())

            // These 10-second values are what the interceptor's chain reports, and what a request
            // gets when it sets no timeout header.
            val client = clientBuilder
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build()

            RETROFIT = Retrofit.Builder()
                    .client(client)
                    .baseUrl("https://api.shop.example/en/")
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
        }

        fun <T> create(service: Class<T>): T = RETROFIT.create(service)
        fun clearSession() = mOkCookieJar.clear()
    }
}
