/*
 * Opens a product's detail screen the way the lists do, with the cat_id and isRectangle extras,
 * after Screens.main has built the app's main screen. The tests check the price, adding to the bag
 * through the style dialog and the bag badge, the guest wishlist path, and the reviews. Each test
 * first points the app at ShopServer. open waits until the price view has text, which shows the
 * product reply has been applied.
 */
package com.pelvalin.vv

import android.content.Intent
import android.content.pm.Signature
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.ProductReviewsActivity
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A product's page as the lists open it (SkipUtils.toProductDetail): price, styles, add to bag, wishlist. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    private fun open(id: String): ProductDetailActivity {
        Screens.main() // the app, with its session, before the product screen it opens
        val intent = Intent(app, ProductDetailActivity::class.java).putExtra("cat_id", id).putExtra("isRectangle", 1)
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, intent).setup().get()
        // A non-empty price is the sign that the product reply has filled the screen.
        waitFor { detail.findViewById<TextView>(R.id.shop_detail_price)?.text?.toString()?.takeIf { it.isNotEmpty() } }!!
        return detail
    }

    /**
     * Waits for the row at position to be laid out, then taps its fl_color_bg view. Both the
     * colour list and the size list use that id.
     */
    private fun RecyclerView.tap(position: Int) =
        waitFor { findViewHolderForAdapterPosition(position) }!!.itemView.findViewById<View>(R.id.fl_color_bg).performClick()

    @Test
    fun addToBagThroughTheStyleDialogAndTheBadgeFollows() {
        val detail = open("1001")
        assertEquals("US$34.99", detail.findViewById<TextView>(R.id.shop_detail_price).text.toString())
        assertTrue(texts(detail).contains("Floral Wrap Midi Dress"))
        detail.findViewById<View>(R.id.shop_detail_buy).performClick()
        // The dialog's views live in its own window, so later lookups use that window's decor
        // view, and only once the dialog is showing.
        val root = waitFor { detail.supportFragmentManager.fragments.filterIsInstance<AddToBagDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing } }!!
                .window!!.decorView
        // Colour row 0 and size row 1 are chosen before adding.
        root.findViewById<RecyclerView>(R.id.rv_color).tap(0)
        root.findViewById<RecyclerView>(R.id.rv_size).tap(1)
        root.findViewById<View>(R.id.bt_add_to_bag).performClick()
        val badge = detail.findViewById<TextView>(R.id.product_bag_count)
        // The badge must be visible and read 1, since the bag held nothing before this test.
        assertEquals("1", waitFor { badge.text.toString().takeIf { badge.visibility == View.VISIBLE && it == "1" } })
    }

    @Test
    fun wishlistAsksAGuestToSignInFirst() {
        // The package's signatures are replaced before the screen opens. The guest's wishlist tap
        // is then expected to open LoginRegisterActivity.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
        val detail = open("1001")
        detail.findViewById<View>(R.id.shop_detail_save_btn_img).performClick()
        next(detail, LoginRegisterActivity::class.java)
    }

    @Test
    fun firstReviewsOnThePageAndAllReviewsOnTheirOwn() {
        val detail = open("1001")
        val first = waitFor { detail.findViewById<RecyclerView>(R.id.rv_reviews)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        // The product page shows at least two reviews; the full text of both is checked on the
        // all-reviews screen.
        assertTrue(first.adapter!!.itemCount >= 2)
        detail.findViewById<View>(R.id.tv_view_all).performClick()
        val all = next(detail, ProductReviewsActivity::class.java)
        assertTrue(waitFor { texts(all).containsAll(listOf("Lovely fabric, true to size.", "Nice colour, a bit long for me.")).takeIf { it } } == true)
    }
}
