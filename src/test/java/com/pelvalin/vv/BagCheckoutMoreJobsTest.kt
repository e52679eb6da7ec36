/*
 * Holds the bag and checkout test classes and two top-level helpers they share. styleDialog finds
 * the showing AddToBagDialog on the main screen, and tapStyle taps a swatch in one of its lists.
 * Most classes point the app at ShopServer in @Before and clear OkCookieJar, so each test starts
 * as a guest. Tests then chain helpers such as signIn, addAddress, putInBag, placeOrderScreen and
 * payWith, and check the server through serverBag and serverOrder. The last class runs on the
 * PlacedOrders server and builds the payment result page directly.
 */
package com.pelvalin.vv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.retrofit.http.cookie.OkCookieJar
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.body.UpdateCartBody
import com.pelvalin.vv.bean.body.UpdateAddressBody
import com.pelvalin.vv.bean.body.ReceiveCouponsBody
import com.pelvalin.vv.ui.activity.FavoriteActivity
import com.pelvalin.vv.ui.activity.OrderCouponsActivity
import com.pelvalin.vv.ui.fragment.CommonCouponsFragment
import org.robolectric.Robolectric
import com.pelvalin.vv.ui.activity.MyAddressActivity
import com.pelvalin.vv.ui.activity.ShippingAddressActivity
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The style dialog of a bag line, as the bag opens it. */
fun styleDialog(main: MainActivity): View = waitFor { main.supportFragmentManager.fragments.filterIsInstance<AddToBagDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing } }
        ?.window!!.decorView

/**
 * Waits for the row at position to be bound, then clicks its swatch background.
 */
fun RecyclerView.tapStyle(position: Int) =
        waitFor { findViewHolderForAdapterPosition(position) }!!.itemView.findViewById<View>(R.id.fl_color_bg).performClick()

/** Bag lines changed through the style dialog, sold-out lines, the wishlist from the bag. */
@RunWith(RobolectricTestRunner::class)
class BagStyleJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        // Clearing the cookie jar drops any session; signIn then creates the one the test needs.
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun aLineChangesItsStyleAndASoldOutStyleOffersTheBackInStockNotice() {
        signIn()
        putInBag("1002", "Black", "M")
        val main = bagTab()
        main.findViewById<View>(R.id.ll_size_select).performClick()
        // A var, because the dialog is looked up again after it closes and the bag line is
        // reopened.
        var dialog = styleDialog(main)
        dialog.findViewById<RecyclerView>(R.id.rv_color).tapStyle(2)   // Navy
        dialog.findViewById<View>(R.id.bt_add_to_bag).performClick()
        // Polls the server bag until its only line is Navy; the next line checks that size M was
        // kept.
        val line = waitFor { serverBag().shop_list.single().takeIf { l -> l.styles.any { it.value == "Navy" } } }!!
        assertTrue(line.styles.any { it.value == "M" })
        // The bag row's style text follows the change made on the server.
        waitFor { main.findViewById<TextView>(R.id.tv_style)?.text?.contains("Navy") }

        main.findViewById<View>(R.id.ll_size_select).performClick()
        dialog = styleDialog(main)
        dialog.findViewById<RecyclerView>(R.id.rv_color).tapStyle(1)   // Red
        // With Red and L chosen, the add button's text becomes the arrival notice instead of
        // adding to the bag.
        dialog.findViewById<RecyclerView>(R.id.rv_size).tapStyle(2)    // L: sold out
        val button = dialog.findViewById<TextView>(R.id.bt_add_to_bag)
        assertEquals(app.getString(R.string.arrival_notice), button.text.toString())
        button.performClick()
        assertEquals(app.getString(R.string.arrival_notice_tips), waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.arrival_notice_tips) } })
        // Asking for the notice leaves the bag line as it was, still Navy.
        assertTrue(serverBag().shop_list.single().styles.any { it.value == "Navy" })
    }

    @Test
    fun soldOutLinesMoveToTheWishlistWhichOpensFromTheBag() {
        signIn()
        putInBag("1003", "White", "M")
        putInBag("1002", "Black", "L")
        // rec_id names the bag line that the update body changes.
        val rec = serverBag().shop_list.first { it.goods_id == "1002" }.rec_id
        HttpUtil.getBaseData(UpdateCartBody("{\"select\":{\"Color\":\"Red\",\"Size\":\"L\"}}", 0, rec)).await()   // Red/L is sold out
        // Moving goods 1002 to a sold-out style puts it on outStockList, so the count is 1.
        assertEquals(1, serverBag().outStockList.size)
        val main = bagTab()
        // Save-all moves the sold-out lines to the wishlist. After it, outStockList is empty, only
        // 1003 remains in shop_list, and the favourite total is 1.
        waitFor { main.findViewById<View>(R.id.tv_save_all) }!!.performClick()
        val bag = waitFor { serverBag().takeIf { it.outStockList.isEmpty() } }!!
        assertEquals(listOf("1003"), bag.shop_list.map { it.goods_id })
        assertEquals(1, bag.favorite_all_total)
        // The save-all row goes away once no sold-out lines remain.
        waitFor { main.findViewById<View>(R.id.tv_save_all) == null }

        main.findViewById<View>(R.id.toolbar_bag_wishlist).performClick()
        val wishlist = next(main, FavoriteActivity::class.java)
        // The wishlist opened from the bag shows the moved item's price.
        assertTrue(waitFor { texts(wishlist).contains("US$29.99") } == true)
    }
}

/** The order review at checkout: delivery times, choosing and adding the address the order goes to. */
@RunWith(RobolectricTestRunner::class)
class CheckoutAddressJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        OkCookieJar.getInstance(app).clear()
    }

    private fun addressBook(order: android.app.Activity): MyAddressActivity {
        // The address row on the order review opens the address book for choosing.
        order.findViewById<View>(R.id.ll_address_item).performClick()
        return next(order, MyAddressActivity::class.java)
    }

    @Test
    fun theDeliveryDialogShowsTimesAndAnotherAddressIsChosen() {
        signIn(); addAddress()
        // A second address, in Leeds, so the book has two rows to choose between.
        HttpUtil.getBaseData(UpdateAddressBody(null, "{\"first_name\":\"Bea\",\"last_name\":\"Lee\",\"phone\":\"5550101\"," +
                "\"address_1\":\"2 Oak Ave\",\"country\":\"2\",\"city_text\":\"Leeds\",\"zip\":\"LS1\"}", 0)).await()
        putInBag("1001", "Black", "M")
        val order = placeOrderScreen()
        // The info icon of the first delivery method opens a dialog; its root's texts must list
        // both delivery times.
        order.findViewById<RecyclerView>(R.id.cr_delivery_method).getChildAt(0).findViewById<View>(R.id.iv_complain_icon).performClick()
        val times = texts(inDialog<View>(R.id.tv_process_normal_time).rootView)
        assertTrue(times.toString(), times.contains("1-3 days") && times.contains("10-15 days"))
        // Dismissed so no dialog is left over when the address book opens.
        ShadowDialog.getLatestDialog().dismiss()

        val book = addressBook(order)
        // Waits for the adapter count and the laid-out children both to be 2, so that getChildAt
        // returns real rows.
        val rows = waitFor { book.findViewById<RecyclerView>(R.id.rv_shipping).takeIf { (it.adapter?.itemCount ?: 0) == 2 && it.childCount == 2 } }!!
        (0 until 2).map { rows.getChildAt(it) }.first { texts(it).any { t -> t.contains("2 Oak Ave") } }.performClick()
        // Picking a row finishes the book and hands the choice back to the order screen.
        assertTrue(book.isFinishing)
        assertTrue(waitFor { order.findViewById<TextView>(R.id.tv_address).text.contains("2 Oak Ave") } == true)
        // payWith(order, 3) returns an intent whose web URL ends with the order number after
        // "order_sn="; serverOrder reads that order back.
        val sn = payWith(order, 3).getStringExtra(com.pelvalin.vv.base.constant.Web.WEB_URL)!!.substringAfter("order_sn=")
        assertTrue(serverOrder(sn).contains("2 Oak Ave"))
    }

    @Test
    fun anAddressAddedAtCheckoutIsTheOneTheOrderUses() {
        signIn(); addAddress()
        putInBag("1003", "White", "M")
        val order = placeOrderScreen()
        val book = addressBook(order)
        book.findViewById<View>(R.id.ll_enter_new_address).performClick()
        val form = next(book, ShippingAddressActivity::class.java)
        mapOf(R.id.et_first_name to "Cleo", R.id.et_last_name to "Moss", R.id.et_phone to "5550102", R.id.et_address_1 to "3 Pine Rd",
                R.id.et_city to "York", R.id.et_zip to "YO1").forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        // The first tap starts loading the countries. The polling tap below repeats until a list
        // dialog is showing.
        form.findViewById<View>(R.id.tv_country).performClick()   // loads the countries first
        val countries = waitFor { form.findViewById<View>(R.id.tv_country).performClick(); (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!.listView
        // Finds the country by its shown name rather than by position.
        val uk = (0 until countries.adapter.count).first { countries.adapter.getItem(it) == "United Kingdom" }
        countries.performItemClick(null, uk, uk.toLong())
        // For this country the form shows a free-text state field instead of a picker.
        waitFor { form.findViewById<View>(R.id.et_state).isShown }
        form.findViewById<View>(R.id.bt_save).performClick()
        // On timeout the failure message carries the latest toast, where the form reports a
        // refused save.
        waitFor { form.isFinishing } ?: throw AssertionError("not saved: ${ShadowToast.getTextOfLatestToast()}")
        assertTrue(book.isFinishing)
        assertTrue(waitFor { order.findViewById<TextView>(R.id.tv_address).text.contains("3 Pine Rd") } == true)
        val sn = payWith(order, 3).getStringExtra(com.pelvalin.vv.base.constant.Web.WEB_URL)!!.substringAfter("order_sn=")
        assertTrue(serverOrder(sn).contains("3 Pine Rd"))
    }
}

/** Coupons at checkout: the one the server puts first is applied; another one chosen; the totals and the placed order follow. */
@RunWith(RobolectricTestRunner::class)
class CheckoutCouponJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun theServersBestCouponIsAppliedAndAnotherChosenChangesTheTotal() {
        signIn(); addAddress()
        HttpUtil.getBaseData(ReceiveCouponsBody()).await()   // the new customer's coupons, besides SAVE10
        putInBag("1001", "Black", "M", 3)                     // US$104.97, free shipping
        val order = placeOrderScreen()
        val total = order.findViewById<TextView>(R.id.tv_total_price_value)
        // 15% of 104.97 is 15.7455, shown as 15.75, and 104.97 - 15.75 = 89.22.
        assertEquals("US$89.22", waitFor { total.text.toString().takeIf { it == "US$89.22" } })   // WELCOME15: -US$15.75
        assertEquals("15% OFF", order.findViewById<TextView>(R.id.tv_coupon_value).text.toString())
        assertEquals("-US$15.75", order.findViewById<TextView>(R.id.tv_coupon_price_value).text.toString())

        order.findViewById<View>(R.id.cl_coupon).performClick()
        // The coupon row starts OrderCouponsActivity. Robolectric only records the intent, so the
        // test builds that activity itself from it.
        val asked = waitFor { shadowOf(order).nextStartedActivity }!!
        val coupons = Robolectric.buildActivity(OrderCouponsActivity::class.java, asked).setup().get()
        val list = waitFor { coupons.supportFragmentManager.fragments.filterIsInstance<CommonCouponsFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.rc_coupons)?.takeIf { it.childCount == 3 } }!!
        list.getChildAt(1).performClick()   // SAVE10
        waitFor { coupons.isFinishing } ?: throw AssertionError("the coupon was not applied: ${coupons.findViewById<TextView>(R.id.tv_coupon_code_tip).text}")
        // Hands the coupon screen's result code and intent to the order screen, as a return from
        // that activity would.
        shadowOf(order).receiveResult(asked, shadowOf(coupons).resultCode, shadowOf(coupons).resultIntent)
        // With SAVE10, 104.97 - 10.00 = 94.97.
        assertEquals("US$94.97", total.text.toString())
        assertEquals("-US$10.00", order.findViewById<TextView>(R.id.tv_coupon_price_value).text.toString())

        val sn = payWith(order, 3).getStringExtra(com.pelvalin.vv.base.constant.Web.WEB_URL)!!.substringAfter("order_sn=")
        val placed = serverOrder(sn)
        // The placed order on the server must carry the same coupon and order amounts that the
        // screen showed.
        assertTrue(placed, placed.contains("couponAmount=US$10.00") && placed.contains("orderAmount=US$94.97"))
    }
}

/** Paying a placed order: the card form's security-code tip; Google Pay, whose stand-in declines. */
@RunWith(RobolectricTestRunner::class)
class CheckoutPaymentJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun theCardFormExplainsTheSecurityCode() {
        signIn(); addAddress()
        putInBag("1002", "Red", "M")
        // payWith with 0 returns the intent for the card form, which is built here directly.
        val form = Robolectric.buildActivity(com.pelvalin.vv.ui.activity.CreditPayActivity::class.java, payWith(placeOrderScreen(), 0)).setup().get()
        // Waits until the order number shows, meaning the form's data has loaded.
        waitFor { form.findViewById<TextView>(R.id.tv_order_num).text.isNotEmpty() }
        form.findViewById<View>(R.id.iv_secure_code_tip).performClick()
        val close = inDialog<View>(R.id.ib_close)
        // The close button's root view is the tip dialog; it must be shown, then hidden after the
        // close tap.
        val tip = close.rootView
        assertTrue(tip.isShown)
        close.performClick()
        assertTrue(waitFor { !tip.isShown } == true)
    }

    @Test
    fun googlePayDeclinedLeavesTheOrderUnpaid() {
        signIn(); addAddress()
        putInBag("1003", "Yellow", "L")   // US$39.50 + US$5.99 shipping
        val intent = payWith(placeOrderScreen(), 2)
        // The same intent also carries the order number as an order_sn extra.
        val sn = intent.getStringExtra("order_sn")!!
        com.google.android.gms.wallet.PaymentsClient.standInReadyToPay = true   // the sheet opens; its payment is still declined
        // finally resets the flag even when an assertion fails, so later tests see it false.
        try {
            val pay = Robolectric.buildActivity(com.pelvalin.vv.ui.activity.GooglePaymentActivity::class.java, intent).setup().get()
            // 39.50 + 5.99 = 45.49.
            assertEquals("US$45.49", waitFor { pay.findViewById<TextView>(R.id.tv_total_price_value).text.toString().takeIf { it.isNotEmpty() } })
            val button = pay.findViewById<View>(R.id.googlepay_button)
            assertTrue(button.isShown)
            button.performClick()
            // The button becomes clickable again once the payment attempt has returned.
            assertTrue(waitFor { button.isClickable } == true)
            // A block that never yields waits out 1500, leaving time for a late result page to
            // start.
            waitFor(1500) { false }
            // No result page has started, and the server still lists the order as Unpaid.
            assertEquals(null, shadowOf(pay).nextStartedActivity)
            assertTrue(serverOrder(sn).contains("Unpaid"))
        } finally {
            com.google.android.gms.wallet.PaymentsClient.standInReadyToPay = false
        }
    }
}

/** The result page of a paid order; paid only on the server started to approve payments (test code). */
@RunWith(RobolectricTestRunner::class)
class PaidResultJobsTest {
    @Test
    fun aPaidOrderShowsItsThanksAndDetails() {
        PlacedOrders.pointAppAtIt()
        val email = PlacedOrders.signIn()
        // The items count shown below as "2" comes from this order.
        val sn = PlacedOrders.place("1", "1002:Black:S:2")
        PlacedOrders.pay(sn)
        // Builds the success page directly with the order number and PAY_STATUS 1, without going
        // through checkout.
        val page = Robolectric.buildActivity(com.pelvalin.vv.ui.activity.PaymentSuccessActivity::class.java, android.content.Intent(app, com.pelvalin.vv.ui.activity.PaymentSuccessActivity::class.java)
                .putExtra(com.pelvalin.vv.ui.activity.PaymentSuccessActivity.PAY_ORDER_SN, sn)
                .putExtra(com.pelvalin.vv.ui.activity.PaymentSuccessActivity.PAY_STATUS, 1)).setup().get()
        assertEquals(sn, waitFor { page.findViewById<TextView>(R.id.tv_order_num_value).text.toString().takeIf { it.isNotEmpty() } })
        assertEquals(app.getString(R.string.thank_you_for_shopping), page.findViewById<TextView>(R.id.tv_payment_title).text.toString())
        assertTrue(page.findViewById<TextView>(R.id.tv_pay_success_tip).text.contains(email))
        assertEquals("Credit Card", page.findViewById<TextView>(R.id.tv_pay_method_value).text.toString())
        assertEquals("2", page.findViewById<TextView>(R.id.tv_num_items_value).text.toString())
        assertEquals(app.getString(R.string.continue_shopping), page.findViewById<TextView>(R.id.bt_continue_shopping).text.toString())
        // The bank-transfer section stays hidden for a card payment.
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_pay_bank_transfer).visibility)
        // After payment the server reports the order as Processing.
        assertEquals("Processing", PlacedOrders.detail(sn).orderDetail.orderStatus)
    }
}
