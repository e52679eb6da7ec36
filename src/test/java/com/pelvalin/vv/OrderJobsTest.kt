/*
 * Drives the order list and order detail screens under Robolectric against the shop server, with a
 * newly registered customer in every test. Orders are created through PlacedOrders before any
 * screen opens. Each screen is built with Robolectric.buildActivity and polled with waitFor until
 * the server's reply has reached its views. The private helpers find a list tab by its status
 * argument, open an order's detail, and pick a row in a bottom-sheet dialog. Assertions read
 * either the screens' text or the order as the server's own detail call now returns it.
 */
package com.pelvalin.vv

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.CreditPayActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderListActivity
import com.pelvalin.vv.ui.activity.ShippingAddressActivity
import com.pelvalin.vv.ui.dialog.BottomDialog
import com.pelvalin.vv.ui.dialog.BottomEditPaymentDialog
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Orders: the list by status and the detail of an unpaid and of a processing order, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * Runs before each test. The app is pointed at the server before signIn, because signIn
     * registers and saves the address through the app's HTTP layer.
     */
    @Before
    fun signedInWithOrders() {
        PlacedOrders.pointAppAtIt()
        PlacedOrders.signIn()
    }

    /**
     * Polls for the order-list fragment whose "status" argument equals status. It returns that
     * fragment's RecyclerView once the list has at least one row. single throws unless exactly one
     * tab carries that status, and takeIf keeps waitFor polling while the adapter is missing or
     * empty.
     */
    private fun rows(list: OrderListActivity, status: Int) = waitFor {
        list.supportFragmentManager.fragments.filterIsInstance<CommonOrderListFragment>().single { it.arguments!!.getInt("status") == status }
                .view?.findViewById<RecyclerView>(R.id.rc_order_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
    }

    /**
     * Opens the detail screen with the order number as the "order_sn" extra. It then polls until
     * tv_order_sn shows that number, so callers get a screen already filled from the server.
     */
    private fun detail(sn: String): OrderDetailActivity {
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("order_sn", sn)).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.tv_order_sn).text.toString() == sn }
        return screen
    }

    /**
     * Finds the first fragment of the given type that has a view. When row is not null it taps
     * that adapter position in rv_list. It returns the dialog's tv_submit without clicking it, so
     * passing null lets a test submit with nothing chosen.
     */
    private fun <T> pick(screen: OrderDetailActivity, type: Class<T>, row: Int?): View where T : androidx.fragment.app.Fragment {
        val dialog = waitFor { screen.supportFragmentManager.fragments.filterIsInstance(type).firstOrNull()?.view }!!
        val list = dialog.findViewById<RecyclerView>(R.id.rv_list)
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the click
        // waits for it.
        if (row != null) waitFor { list.findViewHolderForAdapterPosition(row)?.itemView }!!.performClick()
        return dialog.findViewById(R.id.tv_submit)
    }

    @Test
    fun ordersByStatusTabs() {
        val first = PlacedOrders.place()
        val second = PlacedOrders.place("2", "1001:Black:L:1")
        val list = Robolectric.buildActivity(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java)).setup().get()
        // Tab 0 is expected to list every order, so both order numbers must appear in it.
        val all = rows(list, 0)!!
        assertTrue(texts(all).containsAll(listOf("Order ID: $second", "Order ID: $first")))
        // Only the first order is checked on tab 1; the second was placed with payment id "2" and
        // a single item.
        assertTrue(texts(rows(list, 1)!!).contains("Order ID: $first"))
        assertTrue(texts(all).contains("Unpaid"))
    }

    @Test
    fun unpaidOrderDetailShowsGoodsAddressTotalsHistoryAndCountdown() {
        // Two of product 1001 in Black/M. The total must read US$69.98, which is 2 × 34.99, the
        // unit price the product page test expects for 1001.
        val sn = PlacedOrders.place("1", "1001:Black:M:2")
        val screen = detail(sn)
        val shown = texts(screen)
        assertTrue(shown.containsAll(listOf("Floral Wrap Midi Dress", "Olga Berg", "Credit Card", "US$69.98")))
        assertTrue(screen.findViewById<TextView>(R.id.tv_city).text.startsWith("1 Main St"))
        // Zero days and 23:59 with any seconds: the countdown must already be running from a full
        // day right after placing.
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.tv_timer).text.toString().matches(Regex("0D 23:59:\\d\\d")) } == true)
        // An unpaid order offers cancelling but hides tracking.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_cancel_order).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.bt_track).visibility)
    }

    @Test
    fun payFromTheDetailOpensTheCardFormAndChangingTheMethodUpdatesTheOrder() {
        val sn = PlacedOrders.place("1")
        val screen = detail(sn)
        screen.findViewById<View>(R.id.tv_pay).performClick()
        // Tapping pay must start CreditPayActivity carrying the same order number.
        assertEquals(sn, next(screen, CreditPayActivity::class.java).intent.getStringExtra("order_sn"))

        screen.findViewById<View>(R.id.iv_edit_payment).performClick()
        // Row 1 of the payment dialog is picked and submitted. The server's detail is then polled
        // until it reports the new method.
        pick(screen, BottomEditPaymentDialog::class.java, 1).performClick()
        assertTrue(waitFor { PlacedOrders.detail(sn).orderDetail.paymentMethod == "PayPal" } == true)
    }

    @Test
    fun aProcessingOrderShowsSoldOutOnlyOnTheItemWhoseStyleHasNoStockLeft() {
        val sn = PlacedOrders.place("1", "1002:Black:S:1", "1001:Pink:M:2")   // the last two Pink/M
        // Paying moves the order on from unpaid before its detail opens.
        PlacedOrders.pay(sn)
        val goods = detail(sn).findViewById<RecyclerView>(R.id.rc_shop_list)
        // Both goods rows must be laid out. Returning null from the lambda keeps waitFor polling
        // while either row is still missing.
        val rows = waitFor { (0..1).map { goods.findViewHolderForAdapterPosition(it)?.itemView ?: return@waitFor null } }!!
        // Only the item whose Pink/M stock this order used up shows tv_status; the other item's
        // row hides it.
        assertEquals(mapOf("Solid Cold Shoulder Shift Dress" to View.GONE, "Floral Wrap Midi Dress" to View.VISIBLE),
                rows.associate { it.findViewById<TextView>(R.id.tv_item_name).text.toString() to it.findViewById<View>(R.id.tv_status).visibility })
    }

    @Test
    fun changeTheShippingAddressOfAnUnpaidOrder() {
        val sn = PlacedOrders.place()
        val screen = detail(sn)
        screen.findViewById<View>(R.id.iv_edit_address).performClick()
        // Tapping the address pencil must open ShippingAddressActivity, where the first address
        // line is replaced and saved.
        val form = next(screen, ShippingAddressActivity::class.java)
        form.findViewById<EditText>(R.id.et_address_1).setText("9 Elm Road")
        form.findViewById<View>(R.id.bt_save).performClick()
        // The change is checked on the server's copy of the order, not on the screen.
        assertTrue(waitFor { PlacedOrders.detail(sn).shippingAddress.address == "9 Elm Road" } == true)
    }

    @Test
    fun cancelAnUnpaidOrderWithAReasonButNotWithout() {
        val sn = PlacedOrders.place()
        val list = Robolectric.buildActivity(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java)).setup().get()
        // The unpaid tab is captured before cancelling, so the last check can see that same list
        // reload.
        val unpaid = rows(list, 1)!!
        val screen = detail(sn)
        screen.findViewById<View>(R.id.tv_cancel_order).performClick()
        // Submitting with no reason picked must leave the order Unpaid on the server.
        pick(screen, BottomDialog::class.java, null).performClick()
        assertEquals("Unpaid", PlacedOrders.detail(sn).orderDetail.orderStatus)

        // With reason row 0 picked, the order is cancelled first on the server and then in the
        // screen's status text.
        pick(screen, BottomDialog::class.java, 0).performClick()
        assertTrue(waitFor { PlacedOrders.detail(sn).orderDetail.orderStatus == "Cancelled" } == true)
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.tv_order_status).text == "Cancelled" } == true)
        // the unpaid tab reloads its first page, now empty, and drops the order
        assertTrue(waitFor { texts(unpaid).none { it == "Order ID: $sn" }.takeIf { it } } == true)
    }
}
