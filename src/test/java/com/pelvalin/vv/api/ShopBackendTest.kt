/*
 * Runs HttpUtil and the app's request bodies against ShopServer instead of a queue of canned
 * replies. Registration followed by login keeps a session for the next call. A line added to the
 * cart appears in the cart listing with its total. An unknown e-mail yields the server's message
 * inside ApiException. The session is cleared before each test.
 */
package com.pelvalin.vv.api

import com.pelvalin.vv.ShopServer
import com.pelvalin.vv.bean.CartDataBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.body.CartInfoBody
import com.pelvalin.vv.bean.body.GetUserInfoBody
import com.pelvalin.vv.bean.body.LoginWithPassBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.exception.ApiException
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's HttpUtil and body classes against the stand-in shop server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class ShopBackendTest {
    @Before
    fun newSession() {
        ShopServer.pointAppAtIt()
        HttpUtil.clearSession()
    }

    /**
     * Awaits the call, fails the test on any error and returns the last value.
     */
    private fun <T> Observable<T>.result(): T = await().assertNoErrors().values().last()

    @Test
    fun loginKeepsItsSessionForTheNextCall() {
        // nanoTime makes the address unique per run, so registration cannot collide with an
        // existing account.
        val email = "ann${System.nanoTime()}@example.com"
        HttpUtil.getData(RegisterBody("email", "android", email, 0, "secret1", "secret1", true, null), UserInfoBean::class.java).result()
        // Cleared so that the login that follows, not the registration, sets up the session
        // GetUserInfoBody uses.
        HttpUtil.clearSession()

        HttpUtil.getData(LoginWithPassBody(email, "secret1", "email"), UserInfoBean::class.java).result()
        assertEquals(email, HttpUtil.getData(GetUserInfoBody(), UserInfoBean::class.java).result().user_email)
    }

    @Test
    fun cartListsTheAddedLineWithItsTotal() {
        HttpUtil.getData(AddCartBody("""{"select":{"Color":"Black","Size":"M"}}""", 2, "1001")).result()

        val cart = HttpUtil.getData(CartInfoBody(0), CartDataBean::class.java).result()
        assertEquals("1001", cart.shop_list.single().goods_id)
        assertEquals(2, cart.total_num)
        // Two units give a total of US$69.98, which is 34.99 each.
        assertEquals("US$69.98", cart.total_shop_price)
    }

    @Test
    fun unknownEmailFailsLoginWithTheServersMessage() {
        val observer = HttpUtil.getData(LoginWithPassBody("nobody@example.com", "secret1", "email"), UserInfoBean::class.java).await()
        val error = observer.errors().single() as ApiException
        // ApiException's message carries the server's msg text.
        assertEquals("No account was found for this e-mail address.", error.message)
    }
}
