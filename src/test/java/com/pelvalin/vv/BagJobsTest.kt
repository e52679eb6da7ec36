/*
 * Drives the Bag tab of the main screen under Robolectric against ShopServer, with top-level
 * helpers that other test files also call. putInBag and serverBag talk to the server directly
 * through HttpUtil, so a test can fill the bag without the UI and then check on the server what
 * the UI's taps changed. bagTab and inDialog wait for a screen or a dialog to appear before a test
 * touches it. Both classes clear OkCookieJar before every test, so each test starts as a new guest
 * whose bag holds only what that test puts in.
 */
package com.pelvalin.vv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.retrofit.http.cookie.OkCookieJar
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.CartDataBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.body.CartInfoBody
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Puts [n] of [goods] in [color]/[size] into this session's bag on the server. */
fun putInBag(goods: String, color: String, size: String, n: Int = 1) =
        assertEquals(0, HttpUtil.getBaseData(AddCartBody("{\"select\":{\"Color\":\"$color\",\"Size\":\"$size\"}}", n, goods), AddToBagBean::class.java)
                .await().values().single().code)

/** The bag as the server now holds it. */
fun serverBag(): CartDataBean = HttpUtil.getBaseData(CartInfoBody(0), CartDataBean::class.java).await().values().single().data!!

/** The main screen on its Bag tab, once the bag's lines (or its empty state) show. */
fun bagTab(lines: Boolean = true): MainActivity {
    val main = main()
    // Tapping the cart radio button switches the main screen to the Bag tab, and the wait below
    // starts only after that tap.
    main.findViewById<View>(R.id.home_navi_rb_cart).performClick()
    // With lines, the list counts as shown only once it has items and a line's cart_plus view
    // exists, so callers can tap plus or minus right away. Without lines, the empty-state view
    // must be shown instead. A null result fails with an AssertionError.
    waitFor { if (lines) main.findViewById<RecyclerView>(R.id.rc_cart_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 && it.findViewById<View>(R.id.cart_plus) != null }
              else main.findViewById<View>(R.id.ll_empty_cart)?.isShown } ?: throw AssertionError("the bag did not show")
    return main
}

/** A view of the dialog shown last that has [id]. */
fun <T : View> inDialog(id: Int): T = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }?.findViewById<T>(id) }
        ?: throw AssertionError("no dialog shows ${app.resources.getResourceEntryName(id)}")

/** The bag: its lines and totals, the empty state with recommendations, and changing, removing and topping up lines. */
@RunWith(RobolectricTestRunner::class)
class BagJobsTest {
    @Before
    fun freshGuest() {
        // Points the app's HTTP calls at ShopServer before each test.
        ShopServer.pointAppAtIt()
        // Dropping the cookies starts a new guest session for each test.
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun emptyBagRecommendsAndFilledBagShowsLinesAndTotals() {
        // A new guest's bag is empty, so the tab is awaited on its empty state rather than on
        // lines.
        val empty = bagTab(lines = false)
        // The recommendations must be shown, hold more than one item and have a laid-out first
        // child before that child can be tapped.
        val also = waitFor { empty.findViewById<RecyclerView>(R.id.rc_also_like)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 1 && it.getChildAt(0) != null } }!!
        also.getChildAt(0).performClick()
        // Robolectric records the started ProductDetailActivity intent instead of running the
        // activity.
        assertEquals(ProductDetailActivity::class.java.name, waitFor { shadowOf(empty).nextStartedActivity }!!.component!!.className)

        // These quantities give the US$99.97 below. MainScreenTest shows 2 × 1001 Black M at
        // US$69.98, so 1001 costs US$34.99 and 1002 Navy S costs 99.97 − 69.98 = US$29.99.
        putInBag("1001", "Black", "M", 2)
        putInBag("1002", "Navy", "S")
        val main = bagTab()
        // The adapter has one item per goods line, not one per piece, so two pieces of 1001 count
        // once.
        assertEquals(2, main.findViewById<RecyclerView>(R.id.rc_cart_list).adapter!!.itemCount)
        assertEquals("US$99.97", main.findViewById<TextView>(R.id.tv_total_shop).text.toString())
        assertTrue(texts(main).containsAll(listOf("Floral Wrap Midi Dress", "Solid Cold Shoulder Shift Dress")))
        assertEquals(View.GONE, main.findViewById<View>(R.id.ll_empty_cart).visibility)
    }

    @Test
    fun plusAndMinusChangeTheServersQuantityAndTheBadge() {
        putInBag("1001", "Black", "M")
        val main = bagTab()
        // bagTab already waited for cart_plus, so the tap lands on the line. Its effect is checked
        // on the server by polling serverBag until origin_goods_number reads 2.
        main.findViewById<View>(R.id.cart_plus).performClick()
        assertEquals(2, waitFor { serverBag().shop_list.single().origin_goods_number.takeIf { it == 2 } })
        // The tab badge tv_bag_count follows the new count as well.
        assertEquals("2", waitFor { main.findViewById<TextView>(R.id.tv_bag_count).text.toString().takeIf { it == "2" } })
        // Waits for the line's own count to show 2 before tapping minus, so minus acts on the
        // updated quantity.
        waitFor { main.findViewById<TextView>(R.id.cart_item_count).text.toString().takeIf { it == "2" } }
        main.findViewById<View>(R.id.cart_minus).performClick()
        assertEquals(1, waitFor { serverBag().shop_list.single().origin_goods_number.takeIf { it == 1 } })
    }

    @Test
    fun deletingALineAsksFirst() {
        putInBag("1003", "White", "L")
        val main = bagTab()
        // tv_del opens a confirm dialog, and bt_sure in that dialog confirms the removal.
        main.findViewById<View>(R.id.tv_del).performClick()
        inDialog<View>(R.id.bt_sure).performClick()
        // Comparing with true turns the nullable result of waitFor into the Boolean that
        // assertTrue needs.
        assertTrue(waitFor { serverBag().shop_list.isEmpty() } == true)
        assertTrue(waitFor { main.findViewById<View>(R.id.ll_empty_cart).isShown } == true)
    }
}

/** Bag jobs that need the server's stock limits, the wishlist and the free-shipping rest. */
@RunWith(RobolectricTestRunner::class)
class BagMoreJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun quantityStaysBetweenOneAndTheStock() {
        putInBag("1001", "Pink", "M", 2)   // the last two
        val main = bagTab()
        main.findViewById<View>(R.id.cart_plus).performClick()   // at the stock: the style picker instead
        // Only waits for the style picker with its add button; if it never appears, inDialog
        // throws.
        inDialog<View>(R.id.bt_add_to_bag)
        // The server still holds two, so the plus tap at the stock sent no change.
        assertEquals(2, serverBag().shop_list.single().origin_goods_number)
        // This line goes into the old session. Clearing the cookies next starts a new guest whose
        // bag holds only 1003 Yellow S at one, which single() below relies on.
        putInBag("1002", "Red", "S")
        OkCookieJar.getInstance(app).clear()
        putInBag("1003", "Yellow", "S")
        val one = bagTab()
        // Runs the pending main-looper tasks so the list's views are bound before minus is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        one.findViewById<View>(R.id.cart_minus).performClick()   // at one: nothing is sent
        // The block never yields a result, so this call serves only as a 1500 ms pause before the
        // server's quantity is read.
        waitFor(1500) { false }
        assertEquals(1, serverBag().shop_list.single().origin_goods_number)
    }

    @Test
    fun aLineMovesToTheWishlist() {
        // Moving to the wishlist needs a signed-in customer, so signIn runs first and the bag is
        // then filled in that session.
        signIn()
        putInBag("1003", "Yellow", "M")
        val main = bagTab()
        main.findViewById<View>(R.id.tv_save_wishlist).performClick()
        // Polls until the bag is empty, then checks that favorite_all_total counts the moved line.
        val bag = waitFor { serverBag().takeIf { it.shop_list.isEmpty() } }!!
        assertEquals(1, bag.favorite_all_total)
    }

    @Test
    fun freeShippingOpensTheAddOnListForTheRest() {
        putInBag("1003", "White", "S")   // US$39.50 of the US$69 for free shipping
        val main = bagTab()
        main.findViewById<View>(R.id.ll_free_shipping).performClick()
        val addOn = waitFor { shadowOf(main).nextStartedActivity }!!
        assertEquals(com.pelvalin.vv.ui.activity.CouDanProductListActivity::class.java.name, addOn.component!!.className)
        // extra_3 carries the rest of the way to free shipping: 69 − 39.50 = 29.50, compared as a
        // Double within 0.001.
        assertEquals(29.5, addOn.getStringExtra("extra_3")!!.toDouble(), 0.001)
    }
}
