/*
 * Tests checkout from the bag under Robolectric, with top-level helpers that register and sign in
 * a customer, save an address, open the order review, place the order with a chosen payment row
 * and read the order back from the server. The tests combine them in a fixed order: signIn makes a
 * new session, then addAddress and putInBag act in that session, placeOrderScreen needs a bag with
 * lines, and payWith returns the intent the app starts for the placed order. Orders are checked by
 * searching the raw text of the server's order detail, for example for Unpaid.
 */
package com.pelvalin.vv

import android.content.Intent
import android.content.pm.Signature
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.retrofit.http.cookie.OkCookieJar
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.body.GetOrderDetailBody
import com.pelvalin.vv.bean.body.RegisterBody
import com.pelvalin.vv.bean.body.UpdateAddressBody
import com.pelvalin.vv.ui.activity.CreditPayActivity
import com.pelvalin.vv.ui.activity.GooglePaymentActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.OrderCouponsActivity
import com.pelvalin.vv.ui.activity.PaymentSuccessActivity
import com.pelvalin.vv.ui.activity.PlaceOrderActivity
import com.pelvalin.vv.ui.activity.WebWithTitleBarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Registers a new customer on the server, then signs in as that customer through the app's sign-in screen (a fresh session). */
fun signIn(): String {
    // nanoTime gives every call a new address, so the registration never meets an earlier account.
    val email = "buyer${System.nanoTime()}@example.com"
    // The registration result is not checked here; a failed registration shows up later as a
    // failed sign-in.
    HttpUtil.getBaseData(RegisterBody("", "", email, 0, "secret1", "secret1", false, null)).await()
    // Clears the session left by the registration call, so the sign-in below starts from a fresh
    // session.
    OkCookieJar.getInstance(app).clear()
    // Sets a signature on the app's package in Robolectric's package manager before the sign-in
    // screen is built.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
    // setup() takes the activity through create, start and resume, so its views exist before they
    // are filled in.
    val login = Robolectric.buildActivity(LoginRegisterActivity::class.java).setup().get()
    login.findViewById<EditText>(R.id.et_email).setText(email)
    login.findViewById<EditText>(R.id.et_password).setText("secret1")
    login.findViewById<View>(R.id.bt_login).performClick()
    // A finishing sign-in screen marks success; otherwise the error carries the latest toast.
    waitFor { login.isFinishing } ?: throw AssertionError("sign-in failed: ${ShadowToast.getTextOfLatestToast()}")
    return email
}

/** Saves a US shipping address for the signed-in customer. */
fun addAddress() = assertEquals(0, HttpUtil.getBaseData(UpdateAddressBody(null, "{\"first_name\":\"Ann\",\"last_name\":\"Lee\",\"phone\":\"5550100\"," +
        "\"address_1\":\"1 Main St\",\"country\":\"1\",\"city_text\":\"Springfield\",\"zip\":\"12345\"}", 1)).await().values().single().code)

/** From the Bag tab, Check out, once the order review has loaded. */
fun placeOrderScreen(): PlaceOrderActivity {
    // bagTab waits for lines, so the bag must hold something before this is called.
    val main = bagTab()
    main.findViewById<View>(R.id.tv_checkout).performClick()
    val order = next(main, PlaceOrderActivity::class.java)
    // The review counts as loaded once payment rows are laid out and the total has text. On
    // timeout, the latest toast explains the failure.
    waitFor { order.findViewById<RecyclerView>(R.id.cr_pay_method).takeIf { it.childCount > 0 && order.findViewById<TextView>(R.id.tv_total_price_value).text.isNotEmpty() } }
            ?: throw AssertionError("the checkout did not load: ${ShadowToast.getTextOfLatestToast()}")
    return order
}

/** Picks payment row [row] and taps Pay now; the intent of the screen the order is routed to. */
fun payWith(order: PlaceOrderActivity, row: Int) = order.run {
    // Row numbers follow the list's order: the tests map row 0 to CreditPayActivity, row 2 to
    // GooglePaymentActivity and row 3 to the web payment page.
    findViewById<RecyclerView>(R.id.cr_pay_method).getChildAt(row).performClick()
    findViewById<View>(R.id.tv_pay_now).performClick()
    // Returns the next intent that Robolectric recorded as started. If nothing was started, it
    // fails with the latest toast.
    waitFor { shadowOf(this).nextStartedActivity } ?: throw AssertionError("placing the order opened nothing: ${ShadowToast.getTextOfLatestToast()}")
}

/** The order as the server's order detail holds it (raw). */
fun serverOrder(sn: String) = HttpUtil.getBaseData(GetOrderDetailBody(sn)).await().values().single().data.toString()

/** Checking out from the bag: sign-in first, the order review, coupons, and routing the placed order to its payment. */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun aGuestSignsInFirstThenReachesTheOrderReview() {
        // Registers over HTTP instead of through signIn, so the account exists while the app
        // itself stays a guest.
        val email = "guest${System.nanoTime()}@example.com"
        HttpUtil.getBaseData(RegisterBody("", "", email, 0, "secret1", "secret1", false, null)).await()
        // addAddress runs while the registration's session is still in the cookies.
        addAddress()
        // Then the cookies go, so the bag is filled and checked out as a guest.
        OkCookieJar.getInstance(app).clear()
        putInBag("1003", "White", "M")
        val main = bagTab()
        // As a guest, Check out starts LoginRegisterActivity instead of the order review.
        main.findViewById<View>(R.id.tv_checkout).performClick()
        // The package signature is set before the sign-in screen is built, the same order signIn
        // keeps.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
        val asked = waitFor { shadowOf(main).nextStartedActivity }!!
        assertEquals(LoginRegisterActivity::class.java.name, asked.component!!.className)
        // The sign-in screen is built from the very intent that main started, so it runs with that
        // intent's extras.
        val login = Robolectric.buildActivity(LoginRegisterActivity::class.java, asked).setup().get()
        login.findViewById<EditText>(R.id.et_email).setText(email)
        login.findViewById<EditText>(R.id.et_password).setText("secret1")
        login.findViewById<View>(R.id.bt_login).performClick()
        waitFor { login.isFinishing }
        // Robolectric does not deliver activity results by itself. Handing the sign-in screen's
        // result code and intent back to main lets main go on to the order review.
        shadowOf(main).receiveResult(asked, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        val order = next(main, PlaceOrderActivity::class.java)
        assertTrue(waitFor { texts(order).contains("Bank Transfer") } == true)
    }

    @Test
    fun theResultPageShowsBankDetailsOrOffersToPayAgain() {
        // Every order test needs a signed-in customer with an address before checkout.
        signIn(); addAddress()
        putInBag("1002", "Navy", "S")
        // Row 3 opens the web payment page, and the order number is read from the order_sn query
        // parameter of its URL.
        val sn = Uri.parse(payWith(placeOrderScreen(), 3).getStringExtra(Web.WEB_URL)).getQueryParameter("order_sn")!!
        // Without PAY_STATUS, the result page shows the bank-transfer panel with the order number.
        val bank = Robolectric.buildActivity(PaymentSuccessActivity::class.java, Intent(app, PaymentSuccessActivity::class.java)
                .putExtra(PaymentSuccessActivity.PAY_ORDER_SN, sn)).setup().get()
        assertTrue(waitFor { bank.findViewById<View>(R.id.ll_pay_bank_transfer).isShown } == true)
        assertEquals(sn, bank.findViewById<TextView>(R.id.tv_order_num_value).text.toString())

        // With PAY_STATUS 0, the page offers to pay again, and its button starts
        // GooglePaymentActivity for the same order.
        val failed = Robolectric.buildActivity(PaymentSuccessActivity::class.java, Intent(app, PaymentSuccessActivity::class.java)
                .putExtra(PaymentSuccessActivity.PAY_ORDER_SN, sn).putExtra(PaymentSuccessActivity.PAY_STATUS, 0)).setup().get()
        failed.findViewById<View>(R.id.bt_continue_shopping).performClick()
        assertEquals(sn, next(failed, GooglePaymentActivity::class.java).intent.getStringExtra("order_sn"))
        assertTrue(serverOrder(sn).contains("Unpaid"))
    }

    @Test
    fun theReviewShowsAddressPaymentsAndTotalsAndTheCardFormChecksItsFields() {
        signIn(); addAddress()
        putInBag("1001", "Black", "M")
        val order = placeOrderScreen()
        // All four payment methods are listed by name on the review.
        assertTrue(texts(order).containsAll(listOf("Credit Card", "PayPal", "Google Pay", "Bank Transfer")))
        assertTrue(order.findViewById<TextView>(R.id.tv_address).text.contains("1 Main St"))
        assertTrue(order.findViewById<TextView>(R.id.tv_total_price_value).text.startsWith("US$"))

        // Row 0 places the order and routes it to the card form.
        val card = payWith(order, 0)
        assertEquals(CreditPayActivity::class.java.name, card.component!!.className)
        val sn = card.getStringExtra("order_sn")!!
        assertTrue(serverOrder(sn).contains("Unpaid"))
        // Placing the order empties the server's bag.
        assertTrue(serverBag().shop_list.isEmpty())
        val form = Robolectric.buildActivity(CreditPayActivity::class.java, card).setup().get()
        // Waits for the form to show the order number before pay is tapped.
        waitFor { form.findViewById<TextView>(R.id.tv_order_num).text.contains(sn) }
        form.findViewById<View>(R.id.tv_pay_now).performClick()   // no card number typed
        // The empty field is caught with a toast, and the order stays unpaid on the server.
        assertEquals(app.getString(R.string.please_enter_card_number), ShadowToast.getTextOfLatestToast())
        assertTrue(serverOrder(sn).contains("Unpaid"))
    }

    @Test
    fun bankTransferPostsToTheWebPaymentPageAndGooglePayOpensItsScreen() {
        signIn(); addAddress()
        putInBag("1002", "Black", "M")
        val web = payWith(placeOrderScreen(), 3)
        assertEquals(WebWithTitleBarActivity::class.java.name, web.component!!.className)
        // The web page's URL and its POST parameters travel as intent extras under Web's keys.
        assertTrue(web.getStringExtra(Web.WEB_URL)!!.contains("payment/pay.php?order_sn=SO"))
        assertTrue(web.getStringExtra(Web.WEB_POST_PARAMS)!!.contains("payment_id=220"))

        // The first order emptied the bag, so a new line is needed before the second checkout.
        putInBag("1002", "Navy", "M")
        // Row 2 opens GooglePaymentActivity with the new order's number.
        val google = payWith(placeOrderScreen(), 2)
        assertEquals(GooglePaymentActivity::class.java.name, google.component!!.className)
        assertTrue(serverOrder(google.getStringExtra("order_sn")!!).contains("Unpaid"))
    }

    @Test
    fun aCouponCodeTheServerRefusesShowsItsMessage() {
        signIn(); addAddress()
        putInBag("1001", "Black", "S")
        val order = placeOrderScreen()
        order.findViewById<View>(R.id.cl_coupon).performClick()
        val coupons = next(order, OrderCouponsActivity::class.java)
        val tip = coupons.findViewById<TextView>(R.id.tv_coupon_code_tip)
        // Applying with an empty input sets the required message in tv_coupon_code_tip at once,
        // since no wait comes before the check.
        coupons.findViewById<View>(R.id.tv_coupon_apply).performClick()
        assertEquals(app.getString(R.string.code_coupon_is_required), tip.text.toString())
        coupons.findViewById<EditText>(R.id.et_coupon_input).setText("NOSUCHCODE")
        coupons.findViewById<View>(R.id.tv_coupon_apply).performClick()
        // An unknown code goes to the server, and the server's message appears in the same tip
        // view, so this check polls.
        assertEquals("This coupon code does not exist.", waitFor { tip.text.toString().takeIf { it.startsWith("This coupon") } })
    }
}
