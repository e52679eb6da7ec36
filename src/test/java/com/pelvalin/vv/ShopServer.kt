package com.pelvalin.vv

import com.pelvalin.base.framework.MApplication
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import java.io.File

/**
 * Starts the stand-in shop server (stubs/server) once, in its own JVM on 127.0.0.1, and points the
 * app at it through the redirect hosts that Page.HOME and Page.APP_URL read.
 */
object ShopServer {
    val port: Int by lazy {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-cp", "target/test-classes", "shop.ShopServer", "0", "target/shop/server.p12")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        process.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim().toInt()
    }

    /** The same base urls that MainActivity.setBaseUrl builds, on this server. */
    fun pointAppAtIt(lang: String = "en") {
        MApplication.redirect_url = "127.0.0.1:$port"
        MApplication.redirect_app_url = "127.0.0.1:$port"
        HttpManager.BASE_URL = Host.HTTPS + Page.HOME + "/" + lang + "/"
        HttpManager.BASE_APP_URL = Host.HTTPS + Page.APP_URL + "/"
    }
}
