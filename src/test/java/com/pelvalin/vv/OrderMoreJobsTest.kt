/*
 * Covers what happens to orders after payment: cancelling with a refund, after-sales tickets with
 * photos, orders shipped in several packages, returns and exchanges, and which buttons each status
 * shows. Each test registers a new customer and places and pays orders through PlacedOrders. Some
 * tests move orders on by sending the app's own request bodies through HttpUtil. The screens are
 * then opened under Robolectric in native graphics mode. Helpers open an order's detail, walk from
 * its cancel button through the reason dialog into CancelOrderActivity with a reason typed, and
 * wait for a list row to be laid out.
 */
package com.pelvalin.vv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.body.CancelOrderBody
import com.pelvalin.vv.bean.body.ConfirmOrderBody
import com.pelvalin.vv.bean.body.GetTicketListBody
import com.pelvalin.vv.bean.body.HttpRequestBody
import com.pelvalin.vv.ui.activity.CancelOrderActivity
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderListActivity
import com.pelvalin.vv.ui.activity.TrackingActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.dialog.BottomDialog
import com.pelvalin.vv.ui.dialog.BottomEditDialog
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment
import com.pelvalin.vv.ui.widget.ErrorInputLayout
import java.awt.image.BufferedImage
import java.io.File
import java.util.Random
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Paid orders: cancel and after-sales tickets, split packages, returns; on the approving stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OrderMoreJobsTest {
    /**
     * The app is pointed at the server before signIn, since signIn's calls go through the app's
     * HTTP layer.
     */
    @Before
    fun signedIn() {
        PlacedOrders.pointAppAtIt()
        PlacedOrders.signIn()
    }

    /** The return page's form, posted as the page posts it. */
    class ReturnForm(val order_sn: String) : HttpRequestBody() {
        /**
         * The URL is built from whatever HttpManager.BASE_URL holds when the request is sent, so
         * pointAppAtIt must already have run.
         */
        override fun getUrl() = HttpManager.BASE_URL + "order/return.php"
        override fun getMethod() = Method.POST
    }

    /**
     * Opens an order's detail by its "order_sn" extra and waits until the screen shows that
     * number.
     */
    private fun detail(sn: String): OrderDetailActivity {
        val screen = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent(app, OrderDetailActivity::class.java).putExtra("order_sn", sn)).setup().get()
        waitFor { screen.findViewById<TextView>(R.id.tv_order_sn).text.toString() == sn }
        return screen
    }

    /** From the detail: cancel, the paid reason in [row], submit; the cancel form that opens. */
    private fun cancelForm(sn: String, row: Int): CancelOrderActivity {
        val screen = detail(sn)
        screen.findViewById<View>(R.id.tv_cancel_order).performClick()
        val dialog = waitFor { screen.supportFragmentManager.fragments.filterIsInstance<BottomDialog>().firstOrNull()?.view }!!
        waitFor { dialog.findViewById<RecyclerView>(R.id.rv_list).findViewHolderForAdapterPosition(row)?.itemView }!!.performClick()
        dialog.findViewById<View>(R.id.tv_submit).performClick()
        // The reason is typed before returning, so every caller submits with the message "Ordered
        // twice"; the ticket test later reads it back from the server.
        return next(screen, CancelOrderActivity::class.java).also { it.findViewById<EditText>(R.id.et_reason).setText("Ordered twice") }
    }

    /**
     * Polls until row n of the list has a laid-out view. The !! fails the test if the row never
     * appears.
     */
    private fun row(list: RecyclerView, n: Int) = waitFor { list.findViewHolderForAdapterPosition(n)?.itemView }!!

    @Test
    fun cancelAPaidBankTransferOrderWithBankDetailsButNotWithAnEmptyField() {
        val sn = PlacedOrders.place("220")
        PlacedOrders.pay(sn)
        // Reason row 0 leads here to the bank-details sheet rather than an after-sales ticket.
        val form = cancelForm(sn, 0)
        form.findViewById<View>(R.id.tv_submit).performClick()
        val bank = waitFor { form.supportFragmentManager.fragments.filterIsInstance<BottomEditDialog>().firstOrNull()?.view }!!
        // The fields are listed in this order, so index 2 is eil_bic, the field the first attempt
        // leaves empty.
        val fields = listOf(R.id.eil_account_name, R.id.eil_iban, R.id.eil_bic, R.id.eil_bank_name, R.id.eil_bank_city).map { bank.findViewById<ErrorInputLayout>(it) }
        listOf("Olga Berg", "DE89 3704 0044 0532 0130 00", "", "Example Bank", "Berlin").forEachIndexed { i, v -> fields[i].content = v }
        bank.findViewById<View>(R.id.tv_submit).performClick()
        // The empty field is flagged and nothing is sent: the server still reports the order as
        // Processing.
        assertTrue(fields[2].isError)
        assertEquals("Processing", PlacedOrders.detail(sn).orderDetail.orderStatus)

        fields[2].content = "COBADEFF"
        // The test waits 400 ms before the second submit, longer than the 300 ms between taps that
        // other buttons in these tests need.
        Thread.sleep(400)
        bank.findViewById<View>(R.id.tv_submit).performClick()
        assertTrue(waitFor { PlacedOrders.detail(sn).orderDetail.orderStatus == "Cancelled" } == true)
        assertTrue(PlacedOrders.detail(sn).orderDetail.orderStatusMessage.contains("Cancelled and refunded: Cancel and refund (bank refund)"))
        // After the cancel succeeds, the form closes itself.
        assertTrue(waitFor { form.isFinishing } == true)
    }

    @Test
    fun anAfterSalesTicketCarriesThePickedPhotosUploadedToTheShop() {
        // Uploads are sent to the same host that BASE_URL was pointed at.
        Host.HOST_UPLOAD = Page.HOME
        val sn = PlacedOrders.place()
        PlacedOrders.pay(sn)
        // With reason row 1, the same form files an after-sales ticket instead of asking for bank
        // details.
        val form = cancelForm(sn, 1)
        row(form.findViewById(R.id.rv_photo), 0).findViewById<View>(R.id.iv_add_photo).performClick()
        val album = waitFor { shadowOf(form).nextStartedActivityForResult }!!
        // The picker is started for a result with a "count" extra of 2, and the test returns
        // exactly two photos.
        assertEquals(2, album.intent.getIntExtra("count", 0))
        // Two 1600×1200 JPEGs filled with random pixels seeded by 1 and 2, so every run writes the
        // same two distinct images.
        val picked = (1..2).map { n ->
            val image = BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB).apply { val r = Random(n.toLong()); for (x in 0 until 1600) for (y in 0 until 1200) setRGB(x, y, r.nextInt()) }
            File.createTempFile("photo$n", ".jpg").also { ImageIO.write(image, "jpg", it) }
        }
        // The picker's result is delivered the way EasyPhotos returns it: a list of Photo built
        // from the temp file paths.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, ArrayList(picked.map { Photo(it.path) })))
        form.findViewById<View>(R.id.tv_submit).performClick()

        // Polls page 1 of the ticket list, ten per page, until a ticket carries this order's
        // number.
        val ticket = waitFor {
            HttpUtil.getDataList(GetTicketListBody(1, 10), JsonObject::class.java).await().values().lastOrNull()?.firstOrNull { it["order_sn"].asString == sn }
        }!!
        val images = ticket["images"].asJsonArray.map { it.asString }
        assertEquals(2, images.size)
        // Each stored image is named upload/up followed by digits and .png, not after the picked
        // JPEG temp files.
        assertTrue(images.all { it.matches(Regex("upload/up\\d+\\.png")) })
        assertEquals("Ordered twice", ticket["message"].asString)
    }

    @Test
    fun anOrderShippedInThreePackagesShowsEachPackage() {
        val sn = PlacedOrders.place("1", "1001:Black:M:1", "1002:Navy:S:1", "1003:White:S:1")
        // With shipped = true, pay sleeps past the server's 15 s delay before the order is
        // shipped.
        PlacedOrders.pay(sn, shipped = true)
        val list = Robolectric.buildActivity(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java)).setup().get()
        // The tab with status 3 is expected to hold the shipped order.
        val shipped = waitFor {
            list.supportFragmentManager.fragments.filterIsInstance<CommonOrderListFragment>().single { it.arguments!!.getInt("status") == 3 }
                    .view?.findViewById<RecyclerView>(R.id.rc_order_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }!!
        // Tapping the shipped order opens MultOrderDetailActivity instead of the single-order
        // detail.
        row(shipped, 0).findViewById<View>(R.id.cl_order_item).performClick()
        val multi = next(list, MultOrderDetailActivity::class.java)
        // Polls until all three package tabs exist, since the tabs are added after the reply
        // arrives.
        val tabs = waitFor { multi.findViewById<TabLayout>(R.id.tl_package).takeIf { it.tabCount == 3 } }!!
        assertEquals(listOf("Package 1", "Package 2", "Package 3"), (0..2).map { tabs.getTabAt(it)!!.text.toString() })
        val goods = multi.findViewById<RecyclerView>(R.id.rc_shop_list)
        // The first package holds product 1001, the first item ordered.
        assertTrue(waitFor { texts(goods).contains("Floral Wrap Midi Dress") } == true)
        tabs.getTabAt(1)!!.select()
        // Selecting another tab replaces the goods rather than adding to them.
        assertTrue(waitFor { texts(goods).contains("Solid Cold Shoulder Shift Dress") && !texts(goods).contains("Floral Wrap Midi Dress") } == true)
        assertEquals("Shipped", multi.findViewById<TextView>(R.id.tv_order_status).text.toString())

        multi.findViewById<View>(R.id.bt_track).performClick()
        val track = next(multi, TrackingActivity::class.java)
        // The tracking extra is the order number plus the selected package's 1-based index: the
        // second tab gives sn-2.
        assertEquals("$sn-2", track.intent.getStringExtra(TrackingActivity.EXTRA_ORDER_SN))
        assertTrue(waitFor { track.findViewById<TextView>(R.id.tv_track_number).text.startsWith("SP") } == true)
        // a third package is a package too, not the returns tab
        tabs.getTabAt(2)!!.select()
        assertTrue(waitFor { texts(goods).contains("Boho Maxi Beach Dress") && !texts(goods).contains("Solid Cold Shoulder Shift Dress") } == true)
        waitFor(400) { null } // the button takes one click in 300 ms
        multi.findViewById<View>(R.id.bt_track).performClick()
        // On the third tab, the same button asks for sn-3.
        assertEquals("$sn-3", next(multi, TrackingActivity::class.java).intent.getStringExtra(TrackingActivity.EXTRA_ORDER_SN))
    }

    @Test
    fun returnAndExchangeOpenFromTheDetailAndTheReturnsTabShowsTheRefund() {
        val sn = PlacedOrders.place()
        PlacedOrders.pay(sn, shipped = true)
        // The order is confirmed through the app's own call, the same step the completed order in
        // the buttons test takes.
        HttpUtil.getBaseData(ConfirmOrderBody(sn, 1)).await().assertNoErrors()
        val screen = detail(sn)
        screen.findViewById<View>(R.id.ll_product_return).performClick()
        // The return link carries this order's number as order_sn; the exchange link below carries
        // no order number.
        assertTrue(next(screen, WebActivity::class.java).intent.getStringExtra(Web.WEB_URL)!!.endsWith("order/return.php?order_sn=$sn"))
        screen.findViewById<View>(R.id.ll_product_exchange).performClick()
        assertTrue(next(screen, WebActivity::class.java).intent.getStringExtra(Web.WEB_URL)!!.endsWith("about/exchange.php"))

        // Posts the return form directly, as the return page would, so the returns list has an
        // entry to show.
        HttpUtil.getNormalFieldMapData(ReturnForm(sn), Any::class.java).await()
        val list = Robolectric.buildActivity(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java)).setup().get()
        // The returns list is looked up on the list activity itself and polled until it has a row.
        val returns = waitFor { list.findViewById<RecyclerView>(R.id.rc_return_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        val item = row(returns, 0)
        assertEquals("Floral Wrap Midi Dress", item.findViewById<TextView>(R.id.tv_item_name).text.toString())
        assertEquals("Return requested >", item.findViewById<TextView>(R.id.tv_refund).text.toString())
        assertEquals(View.VISIBLE, item.findViewById<View>(R.id.tv_refund).visibility)
        item.findViewById<View>(R.id.tv_view_return).performClick()
        // Viewing the return opens the same return page for this order.
        assertTrue(next(list, WebActivity::class.java).intent.getStringExtra(Web.WEB_URL)!!.contains("order/return.php?order_sn=$sn"))
    }

    @Test
    fun theButtonsAnOrderShowsFollowItsStatus() {
        val unpaid = PlacedOrders.place()
        val cancelled = PlacedOrders.place()
        val shipped = PlacedOrders.place()
        val completed = PlacedOrders.place()
        // shipped is paid before the next call sleeps 15.2 s, so by then the server has shipped it
        // too (15.2 > 15). processing is paid only after that sleep, so it is still within its
        // first 15 s when checked.
        PlacedOrders.pay(shipped)
        PlacedOrders.pay(completed, shipped = true)
        val processing = PlacedOrders.place()
        PlacedOrders.pay(processing)
        // The cancelled order is cancelled directly through the app's request, with reason "10".
        HttpUtil.getBaseData(CancelOrderBody(cancelled, "10")).await().assertNoErrors()
        HttpUtil.getBaseData(ConfirmOrderBody(completed, 1)).await().assertNoErrors()

        val buttons = listOf(R.id.tv_pay, R.id.tv_cancel_order, R.id.bt_track, R.id.tv_confirm, R.id.bt_review, R.id.ll_product_return, R.id.ll_product_exchange)
        // Opens each order's detail and lists the entry names of the buttons that are shown, in
        // the order of buttons. isShown also requires every parent to be visible.
        fun shown(sn: String) = detail(sn).let { s -> buttons.filter { s.findViewById<View>(it).isShown }.map { app.resources.getResourceEntryName(it) } }
        assertEquals(listOf("tv_pay", "tv_cancel_order"), shown(unpaid))
        assertEquals(listOf("tv_cancel_order"), shown(processing))
        assertEquals(listOf("bt_track", "tv_confirm"), shown(shipped))
        assertEquals(listOf("bt_review", "ll_product_return", "ll_product_exchange"), shown(completed))
        // A cancelled order offers no action at all.
        assertEquals(emptyList<String>(), shown(cancelled))
    }
}
