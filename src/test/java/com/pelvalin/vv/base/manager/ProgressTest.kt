package com.pelvalin.vv.base.manager

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.net.InetAddress

class ProgressTest {
    @get:Rule val tmp = TemporaryFolder()
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val calls = mutableListOf<String>()
    private val listener = object : Progress.ResultListener {
        override fun onLoading(cur_progress: Long, sum: Long) { calls += "$cur_progress/$sum" }
        override fun onSaveFile() { calls += "save" }
        override fun onSuccess() { calls += "success" }
        override fun onError(msg: String) { calls += "error $msg" }
    }

    @After fun stop() = server.shutdown()

    @Test
    fun theFileIsWrittenWithProgressUpToItsLengthThenSuccess() {
        val bytes = ByteArray(20000) { it.toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))
        val file = tmp.newFile("vv.apk")
        Progress(server.url("/vv.apk").toString(), file.path, listener).run()
        assertEquals("save", calls.first())
        assertEquals(listOf("20000/20000", "success"), calls.takeLast(2))
        assertArrayEquals(bytes, file.readBytes())
    }

    @Test
    fun anErrorAnswerIsReportedAndNothingSucceeds() {
        server.enqueue(MockResponse().setResponseCode(404))
        Progress(server.url("/vv.apk").toString(), tmp.root.path + "/vv.apk", listener).run()
        assertEquals(listOf("error HTTP 404"), calls)
    }
}
