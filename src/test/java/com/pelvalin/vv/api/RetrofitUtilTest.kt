/*
 * Checks what the request layer sends for a body. Common fields are added to the query next to the
 * body's own fields. The NEED_QUERY header leaves them out and is itself stripped. A body's read
 * timeout is applied without being sent as a header.
 */
package com.pelvalin.vv.api

import com.pelvalin.base.framework.MApplication
import com.pelvalin.vv.bean.OrderItemBean
import com.pelvalin.vv.bean.body.GetOrderListBody
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RetrofitUtilTest : MockServerTest() {
    private val ok = """{"code":0,"msg":"","data":{}}"""

    @Test
    fun currencyUcidAndVersionAreAddedToTheBodysFields() {
        // Currency and ucid set on MApplication appear as query fields alongside page, pageSize
        // and version 1.0.
        MApplication.currency = "EUR"
        MApplication.ucid = "9"
        reply(ok)
        HttpUtil.getDataList(GetOrderListBody(2, 10, 1, 0), OrderItemBean::class.java).await()
        val url = server.takeRequest().requestUrl
        assertEquals(listOf("2", "10", "EUR", "9", "1.0"), listOf("page", "pageSize", "currency", "ucid", "version").map { url.queryParameter(it) })
        // The body's url is not sent as a field.
        assertNull(url.queryParameter("url"))
    }

    @Test
    fun needQueryLeavesThemOutAndIsNotSent() {
        reply(ok)
        HttpUtil.getData(TestBody(needQuery = true)).await()
        val request = server.takeRequest()
        // With NEED_QUERY set, the only query name is the body's own q, and the marker header is
        // not sent.
        assertEquals(setOf("q"), request.requestUrl.queryParameterNames())
        assertNull(request.getHeader("NEED_QUERY"))
    }

    @Test
    fun readTimeoutIsHonouredAndNotSent() {
        // The reply's headers are held back 3 s, well past the body's 300 ms read timeout, so the
        // call must fail with SocketTimeoutException.
        server.enqueue(MockResponse().setBody(ok).setHeadersDelay(3, TimeUnit.SECONDS))
        assertTrue(HttpUtil.getData(TestBody(readMs = 300)).await().errors().single() is SocketTimeoutException)
        val headers = server.takeRequest().headers
        // None of the three timeout headers appears on the request.
        assertEquals(listOf(null, null, null), listOf("CONNECT_TIMEOUT", "READ_TIMEOUT", "WRITE_TIMEOUT").map { headers[it] })
    }
}
