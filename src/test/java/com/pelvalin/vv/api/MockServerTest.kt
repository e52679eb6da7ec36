package com.pelvalin.vv.api

import android.os.Looper
import com.pelvalin.base.framework.MApplication
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.retrofit.utils.CookieDbUtil
import com.pelvalin.vv.bean.body.HttpRequestBody
import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.io.FileInputStream
import java.net.InetAddress
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** Each test gets a MockWebServer on 127.0.0.1 over HTTPS with the build's key, the app pointed at it, no cache and no cookies. */
abstract class MockServerTest {
    lateinit var server: MockWebServer

    @Before
    fun startServer() {
        val pass = "changeit".toCharArray()
        // The server's keys come from the same PKCS12 file the JVM uses as its trust store, so the
        // client accepts the certificate the server presents.
        val keys = KeyStore.getInstance("PKCS12").apply { FileInputStream(System.getProperty("javax.net.ssl.trustStore")).use { load(it, pass) } }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, pass) }.keyManagers
        server = MockWebServer()
        server.useHttps(SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }.socketFactory, false)
        // Port 0 picks a free port, which is read back through server.port below.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        MApplication.redirect_url = "127.0.0.1:${server.port}"
        HttpManager.BASE_URL = "https://127.0.0.1:${server.port}/en/"
        // Clears the cookie database and the session, so no cached reply or cookie from another
        // test is used.
        CookieDbUtil.getInstance().deleteAll()
        HttpUtil.clearSession()
    }

    @After
    fun stopServer() {
        server.shutdown()
        MApplication.redirect_url = ""
    }

    /**
     * Queued replies are served to requests in order, one each.
     */
    fun reply(json: String) = server.enqueue(MockResponse().setBody(json))
}

/** Subscribes and idles the main looper until the observable ends (10 s at most). */
fun <T> Observable<T>.await(): TestObserver<T> {
    // The main looper is idled in 10 ms slices because results delivered on the main thread arrive
    // only when it runs. The call returns at the terminal event or after 10 s, whichever comes
    // first, so the observer may not have terminated.
    val observer = test()
    val deadline = System.currentTimeMillis() + 10_000
    while (!observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
    }
    return observer
}

/** GET api/test?q=1 with no retries; NEED_QUERY and the read timeout as the test asks. */
class TestBody(@Transient private val needQuery: Boolean = false, @Transient private val readMs: Long = 10_000) : HttpRequestBody() {
    val q = "1"
    override fun getUrl() = HttpManager.BASE_URL + "api/test"
    /**
     * The NEED_QUERY header is added only when a test asks for it.
     */
    override fun getCustomHeader(): MutableMap<String, Any> = if (needQuery) mutableMapOf("NEED_QUERY" to "1") else mutableMapOf()
    override fun getReadTime() = readMs
    /**
     * No retries, so a failure reaches the observer at once.
     */
    override fun getRetryCount() = 0
}
