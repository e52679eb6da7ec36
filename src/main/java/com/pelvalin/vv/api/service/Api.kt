package com.pelvalin.vv.api.service

import com.pelvalin.vv.bean.BaseResponse
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The five generic calls of HttpUtil. The get/post calls answer the {code, msg, data} envelope; the
 * "normal" ones and upload answer a raw body, parsed later into the caller's class.
 */
@JvmSuppressWildcards
interface Api {
    @GET
    fun getData(@Url url: String, @HeaderMap header: Map<String, Any>, @QueryMap params: Map<String, Any>): Observable<BaseResponse<Any>>

    /** everything is in the url */
    @GET
    fun getData(@Url url: String, @HeaderMap header: Map<String, Any>): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST
    fun postData(@Url url: String, @HeaderMap header: Map<String, Any>, @FieldMap params: Map<String, Any>): Observable<BaseResponse<Any>>

    /** the body object as JSON */
    @POST
    fun postData(@Url url: String, @HeaderMap header: Map<String, Any>, @Body body: Any): Observable<BaseResponse<Any>>

    @FormUrlEncoded
    @POST
    fun postNormalData(@Url url: String, @HeaderMap header: Map<String, Any>, @FieldMap params: Map<String, Any>): Observable<Any>

    @POST
    fun postNormalData(@Url url: String, @HeaderMap header: Map<String, Any>, @Body body: Any): Observable<Any>

    @GET
    fun getNormalData(@Url url: String, @HeaderMap header: Map<String, Any>): Observable<Any>

    @Multipart
    @POST
    fun upload(@Url url: String, @HeaderMap header: Map<String, Any>, @Part parts: List<MultipartBody.Part>): Observable<Any>
}
