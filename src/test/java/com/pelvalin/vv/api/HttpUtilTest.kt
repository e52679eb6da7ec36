/*
 * Tests how HttpUtil handles responses from MockServerTest's server. A zero-code reply must parse
 * into its bean, and a non-zero code must become ApiException with the server's fields. An empty
 * data object must read as an empty list. The tests also check getBaseData's cache and that
 * session cookies last until clearSession. Replies queued with reply are used by the following
 * requests in order.
 */
package com.pelvalin.vv.api

import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.retrofit.utils.CookieDbUtil
import com.pelvalin.vv.bean.OrderItemBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.GetOrderListBody
import com.pelvalin.vv.bean.body.GetUserInfoBody
import com.pelvalin.vv.exception.ApiException
import com.pelvalin.vv.expansion.md5
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpUtilTest : MockServerTest() {
    /**
     * A success reply, code 0, for a user with the given name.
     */
    private fun user(name: String) = """{"code":0,"msg":"","data":{"user_id":"7","user_name":"$name"}}"""

    @Test
    fun successGivesTheParsedBean() {
        reply(user("Ann"))
        // values().single() requires exactly one emission.
        assertEquals("Ann", HttpUtil.getData(GetUserInfoBody(), UserInfoBean::class.java).await().values().single().user_name)
    }

    @Test
    fun nonZeroCodeGivesApiExceptionWithTheServersCodeAndMsg() {
        reply("""{"code":1001,"msg":"Please sign in","data":null}""")
        val e = HttpUtil.getData(GetUserInfoBody(), UserInfoBean::class.java).await().errors().single() as ApiException
        assertEquals(1001, e.code)
        assertEquals("Please sign in", e.msg)
    }

    @Test
    fun listWithEmptyObjectDataIsEmpty() {
        reply("""{"code":0,"msg":"","data":{}}""")
        // data is an object here, not an array, and getDataList still yields an empty list.
        assertTrue(HttpUtil.getDataList(GetOrderListBody(1, 10, 1, 0), OrderItemBean::class.java).await().values().single().isEmpty())
    }

    @Test
    fun freshCacheIsServedBeforeTheNetwork() {
        reply(user("Ann"))
        HttpUtil.getBaseData(GetUserInfoBody(), UserInfoBean::class.java, true).await()
        reply(user("Bob"))
        // With the cache on, the call first emits the cached reply from the previous call (Ann)
        // and then the fresh network reply (Bob), in that order.
        val names = HttpUtil.getBaseData(GetUserInfoBody(), UserInfoBean::class.java, true).await().values().map { it.data!!.user_name }
        assertEquals(listOf("Ann", "Bob"), names)
    }

    @Test
    fun staleCacheIsRemoved() {
        reply(user("Ann"))
        HttpUtil.getBaseData(GetUserInfoBody(), UserInfoBean::class.java, true).await()
        val body = GetUserInfoBody()
        // The cache key is the md5 of the body's JSON plus its URL, recomputed here to find the
        // entry.
        val key = (JsonUtils.toJson(body) + body.url).md5()
        // Setting the entry's time to 0 makes it as old as possible, so the next call finds it
        // stale.
        CookieDbUtil.getInstance().run { updateCookie(queryCookieBy(key)!!.apply { time = 0 }) }
        reply("""{"code":5,"msg":"busy","data":{}}""")
        // Only the network reply, code 5, is emitted. It arrives as a value, not an error, and the
        // stale entry is gone afterwards.
        assertEquals(listOf(5), HttpUtil.getBaseData(body, UserInfoBean::class.java, true).await().values().map { it.code })
        assertNull(CookieDbUtil.getInstance().queryCookieBy(key))
    }

    @Test
    fun setCookieIsSentBackUntilClearSession() {
        server.enqueue(MockResponse().setBody("""{"code":0,"msg":"","data":{}}""").addHeader("Set-Cookie", "sid=abc; Path=/"))
        HttpUtil.getData(TestBody()).await()
        reply("""{"code":0,"msg":"","data":{}}""")
        HttpUtil.getData(TestBody()).await()
        // The first request is the one that received Set-Cookie, and the second must send the
        // cookie back.
        server.takeRequest()
        assertEquals("sid=abc", server.takeRequest().getHeader("Cookie"))
        HttpUtil.clearSession()
        reply("""{"code":0,"msg":"","data":{}}""")
        HttpUtil.getData(TestBody()).await()
        // After clearSession the next request carries no Cookie header.
        assertNull(server.takeRequest().getHeader("Cookie"))
    }
}
