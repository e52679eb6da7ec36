package com.pelvalin.vv

import com.pelvalin.base.framework.MApplication
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.body.CheckOutBody
import com.pelvalin.vv.bean.body.InitUserPreOrderBody
import com.pelvalin.vv.bean.body.PlaceOrderBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.bean.body.UpdateAddressBody
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import com.google.gson.JsonObject
import java.io.File

/**
 * A stand-in shop server that approves payments (test code only) and ships paid orders after 15 s,
 * and a signed-in customer who placed orders there through the app's own calls.
 */
object PlacedOrders {
    private val port: Int by lazy {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-Dshop.pay=approve", "-Dshop.shipAfter=15", "-cp", "target/test-classes", "shop.ShopServer", "0", "target/shop/server.p12")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        process.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim().toInt()
    }

    /** Points the app at the approving server. */
    fun pointAppAtIt() {
        MApplication.redirect_url = "127.0.0.1:$port"
        MApplication.redirect_app_url = "127.0.0.1:$port"
        HttpManager.BASE_URL = Host.HTTPS + Page.HOME + "/en/"
        HttpManager.BASE_APP_URL = Host.HTTPS + Page.APP_URL + "/"
    }

    private fun call(body: com.pelvalin.vv.bean.body.HttpRequestBody): JsonObject =
            HttpUtil.getData(body, JsonObject::class.java).await().assertNoErrors().values().last()

    /** A new customer with an address; returns the e-mail. */
    fun signIn(): String {
        // replies to an earlier test's requests still reach the shared main looper; they, and the
        // requests they make, finish on the old session before it is cleared
        Screens.waitFor(500) { null }
        HttpUtil.clearSession()
        val email = "olga${System.nanoTime()}@example.com"
        HttpUtil.getData(RegisterBody("email", "android", email, 0, "secret1", "secret1", true, null), UserInfoBean::class.java).await().assertNoErrors()
        call(UpdateAddressBody(null, """{"first_name":"Olga","last_name":"Berg","phone":"5550100","address_1":"1 Main St","country":"1","city_text":"Austin","zip":"73301","province":"103"}""", 1))
        return email
    }

    /** The order as the server now shows it (the app's own detail call). */
    fun detail(sn: String): com.pelvalin.vv.bean.MultOrderDetailBean =
            HttpUtil.getData(com.pelvalin.vv.bean.body.GetOrderDetailBody(sn), com.pelvalin.vv.bean.MultOrderDetailBean::class.java).await().assertNoErrors().values().last()

    /** Pays [sn] by card (approved here); with [shipped] waits until the server ships it. */
    fun pay(sn: String, shipped: Boolean = false) {
        call(com.pelvalin.vv.bean.body.CreditPayResultBody(sn, "4111111111111111", "123", "12", "30"))
        if (shipped) Thread.sleep(15200)
    }

    /** Places an order of [goods] ("id:Color:Size:n" each) paid by [paymentId]; returns its number. */
    fun place(paymentId: String = "1", vararg goods: String = arrayOf("1001:Black:M:1")): String {
        for (g in goods) {
            val (id, color, size, n) = g.split(":")
            call(AddCartBody("""{"select":{"Color":"$color","Size":"$size"}}""", n.toInt(), id))
        }
        val pre = call(InitUserPreOrderBody())["pre_order_sn"].asString
        val checkout = call(CheckOutBody("", "1", pre))
        val track = checkout["orderInfo"].asJsonObject["order_track_id"].asString
        val address = checkout["shippingAddress"].asJsonObject["address_id"].asString
        val placed = call(PlaceOrderBody(address, "1", paymentId, "", track, pre))
        return placed["api_data"].asJsonObject["requestParams"].asJsonObject["order_sn"].asString
    }
}
