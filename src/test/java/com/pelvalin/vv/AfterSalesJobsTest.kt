/*
 * Tests the after-sales screens on the PlacedOrders server, which signs a customer in before each
 * test. Each test places an order, pays it as shipped and builds its detail screen with detail.
 * Actions taken there are checked against the order detail and tracking data the server returns.
 * Web pages the screens start are followed with next, and their URLs are checked.
 */
package com.pelvalin.vv

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.TrackingInfoBean
import com.pelvalin.vv.bean.body.GetTrackingInfoBody
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.TrackingActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.dialog.ReviewLogisticDialog
import com.pelvalin.vv.ui.widget.RatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** After-sales: confirming receipt, tracking, returns; on the approving stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AfterSalesJobsTest {
    @Before
    fun signedIn() {
        PlacedOrders.pointAppAtIt()
        PlacedOrders.signIn()
    }

    private fun detail(sn: String): OrderDetailActivity {
        // Builds OrderDetailActivity directly with the order_sn extra; setup takes it through
        // create, start and resume.
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("order_sn", sn)).setup().get()
        // Waits until the screen shows that number, meaning the order detail has loaded.
        waitFor { screen.findViewById<TextView>(R.id.tv_order_sn).text.toString() == sn }
        return screen
    }

    @Test
    fun confirmReceiptThenReviewAndDismissTheCouponBanner() {
        val sn = PlacedOrders.place()
        // shipped = true is the state both tests start from.
        PlacedOrders.pay(sn, shipped = true)
        val screen = detail(sn)
        screen.findViewById<View>(R.id.tv_confirm).performClick()
        // Presses the cancel button of the dialog that confirm opened. The status check that
        // follows reads the server, not the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_cancel).performClick()
        assertTrue(waitFor { PlacedOrders.detail(sn).orderDetail.orderStatus == "Completed" } == true)
        // The review page opens as a WebActivity whose URL carries the order number.
        assertTrue(next(screen, WebActivity::class.java).intent.getStringExtra(com.pelvalin.vv.base.constant.Web.WEB_URL)!!.contains("order_comment.php?order_sn=$sn"))

        // A fresh detail screen loads the completed order. It must show the review button and the
        // coupon banner, and iv_delete then hides the banner.
        val done = detail(sn)
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.bt_review).visibility)
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.review_coupons_container).visibility)
        done.findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(View.GONE, done.findViewById<View>(R.id.review_coupons_container).visibility)
    }

    @Test
    fun trackAParcelCopyItsNumberOpenTheCarrierAndRateTheDelivery() {
        val sn = PlacedOrders.place()
        PlacedOrders.pay(sn, shipped = true)
        val screen = detail(sn)
        screen.findViewById<View>(R.id.bt_track).performClick()
        val track = next(screen, TrackingActivity::class.java)
        // Waits for the tracking number to load, recognised by its "SP" prefix.
        val number = waitFor { track.findViewById<TextView>(R.id.tv_track_number).text.toString().takeIf { it.startsWith("SP") } }!!
        assertEquals("Stand-in Post", track.findViewById<TextView>(R.id.tv_track_value).text.toString())
        assertTrue(texts(track).contains("Shipped with Stand-in Post, tracking number $number"))
        track.findViewById<View>(R.id.ll_tracking_container).performClick()
        // Tapping the tracking row copies the number to the system clipboard, read back through
        // ClipboardManager.
        assertEquals(number, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        track.findViewById<View>(R.id.iv_tracking_arrow).performClick()
        // The arrow opens the carrier page in a WebActivity, with the number in its URL.
        assertTrue(next(track, WebActivity::class.java).intent.getStringExtra(com.pelvalin.vv.base.constant.Web.WEB_URL)!!.contains("track.php?no=$number"))

        track.findViewById<View>(R.id.rb_review_page).performClick()
        // The rating dialog is a fragment whose view holds the RatingBar. Its value is set to 4
        // directly instead of by touch.
        val rate = waitFor { track.supportFragmentManager.fragments.filterIsInstance<ReviewLogisticDialog>().firstOrNull()?.view }!!
        rate.findViewById<RatingBar>(R.id.rb_review).selectedNumber = 4f
        rate.findViewById<View>(R.id.bt_done).performClick()
        assertTrue(waitFor {
            // Reads the tracking data back from the server. The last entry's history must record
            // the 4/5 rating.
            HttpUtil.getData(GetTrackingInfoBody(sn), TrackingInfoBean::class.java).await().values().last().orderHistory.any { it.statusDisplay == "Delivery rated 4/5" }
        } == true)
    }
}
