/*
 * Drives the Account tab's pages in Robolectric against ShopServer. Each test signs up a fresh
 * account through SignIn, taps an entry on the main screen and follows the started activity with
 * next. It then checks what the screen shows against what the server holds, read back through
 * HttpUtil and SignIn.data. The address tests share addressBookAskingForTheForm and pick, which
 * open the form and choose rows in its country and state list dialogs. One test routes the form's
 * first request through a held local socket, so the server's answers arrive out of order.
 */
package com.pelvalin.vv

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.body.AddressListBody
import com.pelvalin.vv.bean.body.HasUnReadMessageBody
import com.pelvalin.vv.bean.body.UpdateAddressBody
import com.pelvalin.vv.bean.event.ChangeMessageTabEvent
import com.pelvalin.vv.ui.activity.CouponsActivity
import com.pelvalin.vv.ui.activity.MessageActivity
import com.pelvalin.vv.ui.activity.MyAddressActivity
import com.pelvalin.vv.ui.activity.SettingActivity
import com.pelvalin.vv.ui.activity.ShippingAddressActivity
import com.pelvalin.vv.ui.activity.SupportActivity
import com.pelvalin.vv.ui.activity.TicketListActivity
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/** The pages the Account tab opens, for a new account signed in through the app; the address form's states. */
@RunWith(RobolectricTestRunner::class)
class AccountPagesJobsTest {
    @Before
    fun pointAtServer() {
        ShopServer.pointAppAtIt()
        // Drops any session left by an earlier test, so SignIn.newAccount starts from a signed-out
        // app.
        HttpUtil.clearSession()
    }

    private fun open(main: MainActivity, id: Int) {
        // A view can exist before it is laid out and shown. The takeIf makes the block yield null
        // until isShown is true, so the click lands on a visible entry.
        waitFor { main.findViewById<View>(id)?.isShown?.takeIf { it } }
        main.findViewById<View>(id).performClick()
    }

    /** A new account opens its address book and taps add: the book, with the form asked for but not yet created. */
    private fun addressBookAskingForTheForm(): MyAddressActivity {
        val main = main()
        SignIn.newAccount(main)
        open(main, R.id.iv_address)
        val book = next(main, MyAddressActivity::class.java)
        // The add row shows only once the book's list has loaded. The click asks for
        // ShippingAddressActivity, which callers then build with next.
        waitFor { book.findViewById<View>(R.id.ll_add_address)?.takeIf { it.isShown } }!!.performClick()
        return book
    }

    /**
     * JSON for UpdateAddressBody in which only the first name varies. Tests tell rows apart by
     * "first_name" and find the shown name as "<first> Lee".
     */
    private fun address(first: String) = """{"first_name":"$first","last_name":"Lee","phone":"5550100","address_1":"1 Main St","country":"1","city_text":"Austin","zip":"73301","province":"103"}"""

    /**
     * Reads the account's addresses from the server rather than the screen, so the assertions
     * check what was saved.
     */
    private fun shipAddresses() = SignIn.data(AddressListBody("", 0))["shipAddress"] as List<*>

    @Test
    fun addressBookListsSetsTheDefaultAndDeletes() {
        val main = main()
        SignIn.newAccount(main)
        // Two addresses are created through the API before the book opens, Ann first and then Bea.
        // The list must reach 2 rows before the taps below.
        HttpUtil.getBaseData(UpdateAddressBody(null, address("Ann"), 0)).await()
        HttpUtil.getBaseData(UpdateAddressBody(null, address("Bea"), 0)).await()
        open(main, R.id.iv_address)
        val book = next(main, MyAddressActivity::class.java)
        val rows = SignIn.list(book.findViewById(R.id.rv_shipping), 2)!!
        assertTrue(texts(book).contains("Bea Lee"))
        // Tapping the select area of row 1 makes that address the default. The server then lists
        // Bea first, which the next line polls for.
        waitFor { rows.findViewHolderForAdapterPosition(1) }!!.itemView.findViewById<View>(R.id.rl_select_delete).performClick()
        assertEquals("Bea", waitFor { (shipAddresses().first() as Map<*, *>)["first_name"].takeIf { it == "Bea" } })
        // A delete tap alone changes nothing. Only the ConfirmDialog's sure button sends it, after
        // which the server's count must drop from 2 to 1.
        waitFor { rows.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.iv_delete).performClick()
        SignIn.dialog(book, ConfirmDialog::class.java).findViewById<View>(R.id.bt_sure).performClick()
        assertEquals(1, waitFor { shipAddresses().size.takeIf { it == 1 } })
    }

    @Test
    fun myCouponsShowTheNewAccountsCoupon() {
        val main = main()
        SignIn.newAccount(main)
        open(main, R.id.rl_coupons)
        val coupons = next(main, CouponsActivity::class.java)
        // The new account's coupon is found once any shown text contains its code.
        assertTrue(waitFor { texts(coupons).any { it.contains("SAVE10") }.takeIf { it } } == true)
    }

    @Test
    fun anActivityMessageOpenedIsMarkedReadOnTheServer() {
        // half a day off UTC, on the side where adding that half day again falls on another day
        val zone = TimeZone.getDefault()
        // 43200000 ms is 12 hours, positive when the UTC hour is before 12 and negative otherwise.
        // For example, at 09:00 UTC the device reads 21:00 the same day, and another +12 h would
        // land on the next day. A date shifted twice would therefore not match the check below.
        TimeZone.setDefault(SimpleTimeZone(if (Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) < 12) 43200000 else -43200000, "device"))
        val main = main()
        SignIn.newAccount(main)
        MessageActivity.launch(main)
        val messages = next(main, MessageActivity::class.java)
        // Switches the message screen to its ACTIVITY tab; the list inside fl_fragment must then
        // reach 2 items.
        EventBus.getDefault().post(ChangeMessageTabEvent(MessageActivity.ACTIVITY))
        val rows = SignIn.list(messages.findViewById(R.id.fl_fragment), 2)!!
        assertTrue(texts(messages).contains("Welcome to the shop"))
        // the message is dated today in the device's zone
        assertTrue(texts(messages).contains(SimpleDateFormat("yyyy/MM/dd").format(Date())))
        // Puts the saved default zone back before the server checks.
        TimeZone.setDefault(zone)
        // The unread count starts at 1. Tapping row 1 opens that message, and the server's count
        // must then reach 0.
        assertEquals(1, (SignIn.data(HasUnReadMessageBody())["count"] as Number).toInt())
        SignIn.tap(rows, 1)
        assertEquals(0, waitFor { (SignIn.data(HasUnReadMessageBody())["count"] as Number).toInt().takeIf { it == 0 } })
    }

    @Test
    fun ticketsAndSupportOpenFromTheAccountTab() {
        val main = main()
        SignIn.newAccount(main)
        open(main, R.id.rl_tickets)
        val tickets = next(main, TicketListActivity::class.java)
        // The ticket list shows its content in a fragment; a non-empty fragment list means one was
        // attached.
        assertTrue(waitFor { tickets.supportFragmentManager.fragments.isNotEmpty().takeIf { it } } == true)
        open(main, R.id.rl_support)
        val support = next(main, SupportActivity::class.java)
        support.findViewById<View>(R.id.faq).performClick()
        // Robolectric records the FAQ's started activity instead of running it, so the test reads
        // its Web.WEB_URL extra.
        assertTrue(shadowOf(support).nextStartedActivity.getStringExtra(Web.WEB_URL)!!.endsWith("about/faq.php"))
    }

    /** Picks row [i] of the list dialog that [tap] opens. */
    private fun pick(tap: View, i: Int) {
        tap.performClick()
        // Takes the ListView of the newest AlertDialog that is showing, which is the list the tap
        // opened.
        val list = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.listView }!!
        // Fires the dialog's item listener for row i, as a user tap on that row would.
        list.performItemClick(null, i, i.toLong())
        // A block that always yields null makes waitFor simply wait out 300, giving the screen
        // time to handle the choice.
        waitFor(300) { null }
    }

    @Test
    fun anAddressAddedWithAStateThenEditedFromTheBookIsWhatTheServerHolds() {
        val book = addressBookAskingForTheForm()
        val add = next(book, ShippingAddressActivity::class.java)
        for ((id, text) in listOf(R.id.et_first_name to "Ann", R.id.et_last_name to "Lee", R.id.et_phone to "5550100",
                R.id.et_address_1 to "1 Main St", R.id.et_city to "Munich", R.id.et_zip to "80331")) SignIn.type(add, id, text)
        // Choosing country row 2 is what makes the state picker appear.
        pick(add.findViewById(R.id.tv_country), 2)
        // The state picker shows only once the chosen country's states have loaded.
        waitFor { add.findViewById<View>(R.id.tv_state).takeIf { it.isShown } }!!
        pick(add.findViewById(R.id.tv_state), 1)
        add.findViewById<View>(R.id.bt_save).performClick()
        // The test treats the form finishing as the save being done, and then reads the result
        // from the server.
        assertTrue(waitFor { add.isFinishing.takeIf { it } } == true)
        val added = shipAddresses().single() as Map<*, *>
        // Country row 2 and state row 1 are stored as country "3" and province "302", named
        // Berlin.
        assertEquals(listOf("Ann", "3", "302", "Berlin"), listOf(added["first_name"], added["country"], added["province"], added["province_name"]))
        val rows = SignIn.list(book.findViewById(R.id.rv_shipping), 1)!!
        // Tapping the saved row opens the same form filled with that address, as the city field
        // shows.
        SignIn.tap(rows, 0)
        val edit = next(book, ShippingAddressActivity::class.java)
        assertEquals("Munich", edit.findViewById<EditText>(R.id.et_city).text.toString())
        SignIn.type(edit, R.id.et_city, "Berlin")
        edit.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(waitFor { edit.isFinishing.takeIf { it } } == true)
        val edited = shipAddresses().single() as Map<*, *>
        // address_id and province must stay the same while the city changes. single() also fails
        // if the edit added a second address.
        assertEquals(listOf(added["address_id"], "Berlin", "302"), listOf(edited["address_id"], edited["city_text"], edited["province"]))
    }

    @Test
    fun aCountryChosenRightAfterTheFormOpensListsItsStatesEvenWhenTheFirstCountrysAnswerComesLater() {
        val book = addressBookAskingForTheForm()
        // the form's first call (the states of its first country) goes through a port that passes it on to the server only once let go
        val letGo = CountDownLatch(1)
        // Port 0 takes any free loopback port, and the backlog of 1 admits one waiting connection.
        val held = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            // use closes the listening socket after the first accepted connection, so only the
            // form's first request goes through this relay.
            val app = held.use { it.accept() }
            // The accepted request waits here until the test counts the latch down.
            letGo.await()
            val server = Socket("127.0.0.1", ShopServer.port)
            // One thread copies the app's bytes to the server while this thread copies the answer
            // back.
            thread(isDaemon = true) { app.getInputStream().copyTo(server.getOutputStream()) }
            server.getInputStream().copyTo(app.getOutputStream())
        }
        // Set before the form is created so that its first request goes to the relay. The next
        // lines restore ShopServer, so the country chosen afterwards goes straight to the server.
        HttpManager.BASE_URL = "https://127.0.0.1:${held.localPort}/en/"
        val add = next(book, ShippingAddressActivity::class.java)
        ShopServer.pointAppAtIt()
        pick(add.findViewById(R.id.tv_country), 2)
        // Loading ends once the chosen country's states have arrived, while the first country's
        // answer is still held.
        waitFor { (!add.stateLayout.isShowLoading).takeIf { it } }!!
        letGo.countDown()
        // nothing shows when the first country's answer is dropped, so give it the time it takes to come in
        waitFor(1000) { null }
        add.findViewById<View>(R.id.tv_state).performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The list must hold the chosen country's states and not those in the late first answer.
        assertEquals(listOf("Bayern", "Berlin", "Hamburg"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
    }

    @Test
    fun theLogisticsTabShowsTheMessageOfAPlacedOrder() {
        // Runs on the PlacedOrders server and account, where place() returns the new order's
        // number, which the message must quote.
        PlacedOrders.pointAppAtIt()
        PlacedOrders.signIn()
        val sn = PlacedOrders.place()
        val main = main()
        MessageActivity.launch(main)
        val messages = next(main, MessageActivity::class.java)
        SignIn.list(messages.findViewById(R.id.fl_fragment), 1)!!
        assertTrue(waitFor { texts(messages).containsAll(listOf("Order placed", "Thank you! Order $sn is waiting for payment.")).takeIf { it } } == true)
    }

    @Test
    fun theSupportScreensDebugBoxStaysHiddenInThisReleaseBuildEvenInDeveloperMode() {
        val main = main()
        open(main, R.id.home_navi_rb_account)
        open(main, R.id.iv_setting)
        val settings = next(main, SettingActivity::class.java)
        // Eight taps on the version label turn on developer mode, shown by the developer row
        // appearing.
        repeat(8) { settings.findViewById<View>(R.id.tv_version).performClick() }
        assertTrue(settings.findViewById<View>(R.id.ll_developer_mode).isShown)
        shadowOf(settings).nextStartedActivity
        open(main, R.id.rl_support)
        val support = next(main, SupportActivity::class.java)
        assertTrue(support.findViewById<View>(R.id.faq).isShown)
        // The debug container and its button must stay hidden although developer mode is on.
        assertFalse(support.findViewById<View>(R.id.debug_container).isShown)
        assertFalse(support.findViewById<View>(R.id.bt_debug).isShown)
    }
}
