package com.pelvalin.vv

import android.view.View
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
import com.pelvalin.vv.ui.activity.SupportActivity
import com.pelvalin.vv.ui.activity.TicketListActivity
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 6, 7, 9 and 10 of issue 13: the pages the Account tab opens, for a new account signed in through the app. */
@RunWith(RobolectricTestRunner::class)
class AccountPagesJobsTest {
    @Before
    fun pointAtServer() {
        ShopServer.pointAppAtIt()
        HttpUtil.clearSession()
    }

    private fun open(main: MainActivity, id: Int) {
        waitFor { main.findViewById<View>(id)?.isShown?.takeIf { it } }
        main.findViewById<View>(id).performClick()
    }

    private fun address(first: String) = """{"first_name":"$first","last_name":"Lee","phone":"5550100","address_1":"1 Main St","country":"1","city_text":"Austin","zip":"73301","province":"103"}"""

    private fun shipAddresses() = SignIn.data(AddressListBody("", 0))["shipAddress"] as List<*>

    @Test
    fun addressBookListsSetsTheDefaultAndDeletes() {
        val main = main()
        SignIn.newAccount(main)
        HttpUtil.getBaseData(UpdateAddressBody(null, address("Ann"), 0)).await()
        HttpUtil.getBaseData(UpdateAddressBody(null, address("Bea"), 0)).await()
        open(main, R.id.iv_address)
        val book = next(main, MyAddressActivity::class.java)
        val rows = SignIn.list(book.findViewById(R.id.rv_shipping), 2)!!
        assertTrue(texts(book).contains("Bea Lee"))
        waitFor { rows.findViewHolderForAdapterPosition(1) }!!.itemView.findViewById<View>(R.id.rl_select_delete).performClick()
        assertEquals("Bea", waitFor { (shipAddresses().first() as Map<*, *>)["first_name"].takeIf { it == "Bea" } })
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
        assertTrue(waitFor { texts(coupons).any { it.contains("SAVE10") }.takeIf { it } } == true)
    }

    @Test
    fun anActivityMessageOpenedIsMarkedReadOnTheServer() {
        val main = main()
        SignIn.newAccount(main)
        MessageActivity.launch(main)
        val messages = next(main, MessageActivity::class.java)
        EventBus.getDefault().post(ChangeMessageTabEvent(MessageActivity.ACTIVITY))
        val rows = SignIn.list(messages.findViewById(R.id.fl_fragment), 2)!!
        assertTrue(texts(messages).contains("Welcome to the shop"))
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
        assertTrue(waitFor { tickets.supportFragmentManager.fragments.isNotEmpty().takeIf { it } } == true)
        open(main, R.id.rl_support)
        val support = next(main, SupportActivity::class.java)
        support.findViewById<View>(R.id.faq).performClick()
        assertTrue(shadowOf(support).nextStartedActivity.getStringExtra(Web.WEB_URL)!!.endsWith("about/faq.php"))
    }
}
