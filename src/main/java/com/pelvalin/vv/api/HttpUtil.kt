/*
 * Sends HTTP requests described by an HttpRequestBody through a lazily created Retrofit Api and
 * turns the reply into typed results delivered on the Android main thread. The cached paths all go
 * through processBaseData, which can read a local store keyed by the md5 of the serialized body
 * plus the url. A fresh entry is emitted ahead of the network reply, and an entry is used instead
 * of the network when the request fails. getData and getDataList send each reply through
 * flatResponse, so a non-success code becomes an ApiException, while the getBaseData variants pass
 * code and msg through. The "normal" and upload methods bypass the cache and call the Api
 * directly, each building the same header map of timeouts and custom headers.
 */
package com.pelvalin.vv.api

import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.retrofit.exception.RetryWhenNetworkException
import com.pelvalin.retrofit.utils.AppUtil
import com.pelvalin.retrofit.utils.CookieDbUtil
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.api.service.Api
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.body.HttpRequestBody
import com.pelvalin.vv.exception.ApiException
import com.pelvalin.vv.expansion.md5
import com.pelvalin.vv.utils.FastJsonUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

object HttpUtil {
    private val TAG = "HttpUtil"
    /**
     * Created on the first getApi call and reused for every later request.
     */
    private var api: Api? = null

    private fun getApi():Api{
        if (api == null)
            api = RetrofitUtil.create(Api::class.java);
        return api!!
    }

    fun clearSession() {
        RetrofitUtil.clearSession()
    }

    /**
     * @param httpRequestBody 求情参数
     * @return 返回
     */
    fun getData(httpRequestBody: HttpRequestBody): Observable<Any> {
        // Shorthand for getData with Any as the target type and caching off; the other short
        // overloads below follow the same pattern with isCache false.
        return getData(httpRequestBody, Any::class.java)
    }


    /**
     * @param httpRequestBody 求情参数
     * @return 返回
     */
    fun getBaseData(httpRequestBody: HttpRequestBody): Observable<BaseResponse<Any>> {
        return getBaseData(httpRequestBody, Any::class.java)
    }

    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @return 返回 T 类型
     */
    fun <T> getData(httpRequestBody: HttpRequestBody, classType: Class<T>): Observable<T> {
        return getData(httpRequestBody, classType, false)
    }


    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @return 返回 List<T> 类型
     */
    fun <T> getDataList(httpRequestBody: HttpRequestBody, classType: Class<T>): Observable<List<T>> {
        return getDataList(httpRequestBody, classType, false)
    }

    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @return 返回 BaseResponse<T> 类型
     */
    fun <T> getBaseData(httpRequestBody: HttpRequestBody, classType: Class<T>): Observable<BaseResponse<T>> {
        return getBaseData(httpRequestBody, classType, false)
    }


    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @return 返回 BaseResponse<List<T>> 类型
     */
    fun <T> getBaseDataList(httpRequestBody: HttpRequestBody, classType: Class<T>): Observable<BaseResponse<List<T>>> {
        return getBaseDataList(httpRequestBody, classType, false)
    }


    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @param isCache         是否缓存
     */
    fun <T> getData(httpRequestBody: HttpRequestBody, classType: Class<T>, isCache: Boolean): Observable<T> {
        // Each emitted BaseResponse is checked by flatResponse before its data is parsed, so a
        // failure code ends the stream with an ApiException. When caching, processBaseData may
        // emit a cached response first and the network one after, so the subscriber can get two
        // values.
        val observable = processBaseData(httpRequestBody, isCache)
                .flatMap { flatResponse(it) }
                .map { JsonUtils.fromJson(it.data.toString(), classType) }
                .doOnError({ e ->
                    e.printStackTrace()
                    // Any error, including a parse failure in the map step, removes the stored
                    // entry under this request's key so later cached calls do not serve it again.
                    if (isCache) {
                        deleteCache(httpRequestBody)
                    }
                })
        return observable
    }

    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @param isCache         是否缓存
     * @return Observable<List<T>>
     */
    fun <T> getDataList(httpRequestBody: HttpRequestBody, classType: Class<T>, isCache: Boolean): Observable<List<T>> {
        val observable = processBaseData(httpRequestBody, isCache)
                .flatMap { flatResponse(it) }
                .map<List<T>>({ `object` ->
                    if (`object`.data != null && `object`.data.toString() == "{}") ArrayList<T>() else JsonUtils.toList(`object`.data.toString(), classType)
                })
                .doOnError({ e ->
                    e.printStackTrace()
                    if (isCache) {
                        deleteCache(httpRequestBody)
                    }
                })
        return observable
    }

    fun <T> getBaseData(httpRequestBody: HttpRequestBody, classType: Class<T>, isCache: Boolean): Observable<BaseResponse<T>> {
        // No flatResponse step here, so replies with a failure code are still emitted with their
        // code and msg. Only data is converted, by parsing its toString form into classType.
        val observable = processBaseData(httpRequestBody, isCache)
                .map { response ->
                    val baseResponse = BaseResponse<T>()
                    baseResponse.code = response.code
                    baseResponse.msg = response.msg
                    baseResponse.data = JsonUtils.fromJson(response.data.toString(), classType)
                    baseResponse
                }
                .doOnError({ e ->
                    e.printStackTrace()
                    if (isCache) {
                        deleteCache(httpRequestBody)
                    }
                })
        return observable
    }

    fun <T> getNormalFieldMapData(httpRequestBody: HttpRequestBody, classType: Class<T>): Observable<T>{
        val header = HashMap<String, Any>()
        // customHeader is applied last with putAll, so a custom entry named CONNECT_TIMEOUT,
        // READ_TIMEOUT or WRITE_TIMEOUT replaces the value set from the body.
        header.put("CONNECT_TIMEOUT", httpRequestBody.connectTime)
        header.put("READ_TIMEOUT", httpRequestBody.readTime)
        header.put("WRITE_TIMEOUT", httpRequestBody.writeTime)
        header.putAll(httpRequestBody.customHeader)
        // The body is serialized to JSON and then converted to a map, so its fields are sent as
        // map entries. getNormalData instead passes the HttpRequestBody object itself.
        var observable = getApi().postNormalData(httpRequestBody.url,header,FastJsonUtil.toMap(JsonUtils.toJson(httpRequestBody)))
        // RetryWhenNetworkException decides which failures are retried, using the body's retry
        // count, delay and delay increase.
        observable = observable.retryWhen(RetryWhenNetworkException(httpRequestBody.retryCount,
                httpRequestBody.retryDelay, httpRequestBody.retryIncreaseDelay))
        // Because observeOn comes before map, the JSON parsing of the reply runs on the main
        // thread.
        return observable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map({JsonUtils.fromJson(it.toString(),classType)})
    }

    fun <T> getNormalData(httpRequestBody: HttpRequestBody, classType: Class<T>): Observable<T>{
        val header = HashMap<String, Any>()
        header.put("CONNECT_TIMEOUT", httpRequestBody.connectTime)
        header.put("READ_TIMEOUT", httpRequestBody.readTime)
        header.put("WRITE_TIMEOUT", httpRequestBody.writeTime)
        header.putAll(httpRequestBody.customHeader)
        // The same request as getNormalFieldMapData, except the HttpRequestBody object is passed
        // whole rather than converted to a map.
        var observable = getApi().postNormalData(httpRequestBody.url,header,httpRequestBody)
        observable = observable.retryWhen(RetryWhenNetworkException(httpRequestBody.retryCount,
                httpRequestBody.retryDelay, httpRequestBody.retryIncreaseDelay))
        return observable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map({JsonUtils.fromJson(it.toString(),classType)})
    }
    /**
     * function：删除缓存
     *
     * @param httpRequestBody 请求参数
     */
    fun deleteCache(httpRequestBody: HttpRequestBody) {
        // The key must be built exactly as in getCacheResponse (JSON of the body followed by the
        // url, then md5), or the lookup will miss the stored entry.
        val cookieKey = (JsonUtils.toJson(httpRequestBody) + httpRequestBody.url).md5()
        val resulte = CookieDbUtil.getInstance().queryCookieBy(cookieKey)
        if (resulte != null) {
            CookieDbUtil.getInstance().deleteCookie(resulte)
        }
    }

    /**
     * @param httpRequestBody 求情参数
     * @param classType       MAPPER类型
     * @param isCache         是否缓存
     * @return BaseResponse<List<T>>
     */
    fun <T> getBaseDataList(httpRequestBody: HttpRequestBody, classType: Class<T>, isCache: Boolean): Observable<BaseResponse<List<T>>> {
        // Code and msg pass through unchecked and data is parsed with JsonUtils.toList. No error
        // step is attached, so the cache is left as is when this stream fails.
        val observable = processBaseData(httpRequestBody, isCache)
                .map { response ->
                    val baseResponse = BaseResponse<List<T>>()
                    baseResponse.code = response.code
                    baseResponse.msg = response.msg
                    baseResponse.data = JsonUtils.toList(response.data.toString(), classType)
                    baseResponse
                }
        return observable
    }

    /**
     * @param httpRequestBody 求情参数
     * @return 返回
     */
    fun <T>getNormalQueryMapData(httpRequestBody: HttpRequestBody,classType: Class<T>): Observable<T>{
        val header = HashMap<String, Any>()
        header.put("CONNECT_TIMEOUT", httpRequestBody.connectTime)
        header.put("READ_TIMEOUT", httpRequestBody.readTime)
        header.put("WRITE_TIMEOUT", httpRequestBody.writeTime)
        header.putAll(httpRequestBody.customHeader)
        // A GET with only the url and headers; the body's fields are not sent.
        return getApi().getNormalData(httpRequestBody.url, header)
                .retryWhen(RetryWhenNetworkException(
                        httpRequestBody.retryCount, httpRequestBody.retryDelay, httpRequestBody.retryIncreaseDelay)
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map({JsonUtils.fromJson(it.toString(),classType)})
    }

    /**
     * function：处理缓存
     *
     * @param httpRequestBody
     * @param isCache
     */
    private fun processBaseData(httpRequestBody: HttpRequestBody, isCache: Boolean): Observable<BaseResponse<Any>> {
        //如果需要缓存的话。以及没有网络的情况下
        if (isCache && !AppUtil.isNetworkAvailable(VVApplication.instance)) {
            // When offline with caching on, only the local store is consulted. The no-internet
            // ApiException supplies the msg returned when no usable entry exists.
            val cacheResponse: BaseResponse<Any> = getCacheResponse(httpRequestBody, ApiException(BaseResponse.RESPONSE_ERROR, VVApplication.instance.getString(R.string.no_internet_connection)), isCache)
            if (cacheResponse.data != null){
                return Observable.just(cacheResponse)
            }
            // cacheResponse.msg holds the no-internet text here, because getCacheResponse copies
            // the throwable's message whenever it returns no data.
            return Observable.error<BaseResponse<Any>>(ApiException(BaseResponse.RESPONSE_ERROR, cacheResponse.msg))
        }

        val header = HashMap<String, Any>()
        header.put("CONNECT_TIMEOUT", httpRequestBody.connectTime)
        header.put("READ_TIMEOUT", httpRequestBody.readTime)
        header.put("WRITE_TIMEOUT", httpRequestBody.writeTime)
        header.putAll(httpRequestBody.customHeader)

        //设置POST还是GET方法
        var observable: Observable<BaseResponse<Any>>
        // POST sends the body's fields as a map, POST_DATA sends the object itself, CONCAT is a
        // GET with only the url, and any other method is a GET with the fields as a map.
        when (httpRequestBody.method) {
            HttpRequestBody.Method.POST -> observable = getApi().postData(httpRequestBody.url, header, FastJsonUtil.toMap(JsonUtils.toJson(httpRequestBody)))
            HttpRequestBody.Method.POST_DATA -> observable = getApi().postData(httpRequestBody.url, header, httpRequestBody)
            HttpRequestBody.Method.CONCAT -> observable = getApi().getData(httpRequestBody.url, header)
            else -> observable = getApi().getData(httpRequestBody.url, header, FastJsonUtil.toMap(JsonUtils.toJson(httpRequestBody)))
        }

        // The request and its retries run on the io scheduler. CacheConsumer sees each network
        // reply on io before delivery moves to the main thread.
        observable = observable.retryWhen(
                RetryWhenNetworkException(
                        httpRequestBody.retryCount, httpRequestBody.retryDelay, httpRequestBody.retryIncreaseDelay
                )
        )
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .doOnNext(CacheConsumer(httpRequestBody, isCache))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Function<Throwable, ObservableSource<BaseResponse<Any>>> { throwable ->
                    // 网络请求失败时尝试使用缓存
                    val cacheResponse = getCacheResponse(httpRequestBody, throwable, isCache)
                    // On a failure after retries, a usable cached entry replaces the error;
                    // otherwise the original throwable is passed on.
                    if (cacheResponse.data != null) Observable.just(cacheResponse)
                    else Observable.error<BaseResponse<Any>>(throwable)
                })

        var cacheObservable: Observable<BaseResponse<Any>>? = null

        if (isCache) {
            // The empty Throwable only supplies a msg; only data is checked, to decide whether a
            // cached value goes ahead of the network reply.
            val cacheResponse: BaseResponse<Any> = getCacheResponse(httpRequestBody, Throwable(""), isCache)
            if (cacheResponse.data != null) {
                cacheObservable = Observable.just(cacheResponse)
            }
        }

        if (cacheObservable != null) {
            // concat emits the cached response first and subscribes to the network request only
            // after it, so fresh cache and network results both reach the caller in that order.
            observable = Observable.concat(cacheObservable, observable)
        }

        return observable
    }

    /**
     * function：获取缓存的数据，其必须符合相关的条件
     *
     * @param httpRequestBody
     * @param throwable
     */
    internal fun getCacheResponse(httpRequestBody: HttpRequestBody, throwable: Throwable, isCache: Boolean): BaseResponse<Any> {
        val baseResponse = BaseResponse<Any>()

        // With caching off, data stays null, which callers treat as "no cached value", and msg
        // carries the error text.
        if (!isCache) {
            baseResponse.msg = throwable.message ?: ""
            return baseResponse
        }

        /**
         * 缓存key的组成,jsonbody+url
         */
        val cookieKey = (JsonUtils.toJson(httpRequestBody) + httpRequestBody.url).md5()
        // A null result means nothing is stored for this request and url combination.
        val cookieResulte = CookieDbUtil.getInstance().queryCookieBy(cookieKey)

        /**
         * 如果不为空的情况下
         * 检测缓存类型
         * 1.如果没有网 检测断网缓存时间
         * 2.如果有网 检测有网缓存时间
         */

        if (cookieResulte == null) {
            baseResponse.msg = throwable.message ?: ""
            return baseResponse
        }

        if (AppUtil.isNetworkAvailable(VVApplication.instance)) {
            // Age is in whole seconds. For example, an entry stored 90,500 ms ago has an age of
            // 90, and it is served only if cookieNetWorkTime is above 90.
            val cacheTime = (System.currentTimeMillis() - cookieResulte.time) / 1000

            if (cacheTime < httpRequestBody.cookieNetWorkTime) {
                baseResponse.code = BaseResponse.RESPONSE_SUCCESS
                baseResponse.data = cookieResulte.resulte
                return baseResponse
            }
        }

        // Offline, the separate cookieNoNetWorkTim limit applies, so an entry too old for online
        // use can still be served when there is no connection.
        if (!AppUtil.isNetworkAvailable(VVApplication.instance)) {
            val cacheTime = (System.currentTimeMillis() - cookieResulte.time) / 1000

            if (cacheTime < httpRequestBody.cookieNoNetWorkTim) {
                baseResponse.code = BaseResponse.RESPONSE_SUCCESS
                baseResponse.data = cookieResulte.resulte
                return baseResponse
            }
        }

        // Reached only when the entry is older than the limit for the current network state, so
        // the stale entry is removed before returning no data.
        CookieDbUtil.getInstance().deleteCookie(cookieResulte)

        baseResponse.msg = throwable.message ?: ""
        return baseResponse
    }

    /**
     * @param httpRequestBody
     * @param list
     * @param classType
     */
    fun <T> uploadFile(httpRequestBody: HttpRequestBody, list: List<MultipartBody.Part>, classType: Class<T>): Observable<T> {
        // Uploads fail at once when offline, with no retry and no cache fallback.
        if (!AppUtil.isNetworkAvailable(VVApplication.instance)) {
            return Observable.error<T>(ApiException(BaseResponse.RESPONSE_ERROR, VVApplication.instance.getString(R.string.no_internet_connection)))
        }
        val header = HashMap<String, Any>()
        header.put("CONNECT_TIMEOUT", httpRequestBody.connectTime)
        header.put("READ_TIMEOUT", httpRequestBody.readTime)
        header.put("WRITE_TIMEOUT", httpRequestBody.writeTime)
        header.putAll(httpRequestBody.customHeader)

        // Unlike the other requests, no retryWhen is applied, so a failed upload is reported on
        // the first error.
        return getApi().upload(httpRequestBody.url, header, list)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map({ JsonUtils.fromJson(it.toString(), classType) })
    }

    /**
     * 数据拍平
     *
     * @param response
     */
    internal fun <T> flatResponse(response: BaseResponse<T>): Observable<BaseResponse<T>> {
        // A success code emits the response and completes. Any other code emits an ApiException
        // built from the code and msg, which ends the stream before later map steps run.
        return Observable.create<BaseResponse<T>> { emitter ->
            if (response.code == BaseResponse.RESPONSE_SUCCESS) {
                emitter.onNext(response)
                emitter.onComplete()
            } else {
                emitter.onError(ApiException(response.code, response.msg))
            }
        }
    }
}
