/*
 * Tests the home screen's coupon pop-ups and the unread dot of the message entry under
 * Robolectric, mostly through the SignIn helper for dialogs, registration and server data. Each
 * test starts against ShopServer with HttpUtil's session cleared. Collected coupons are checked on
 * the server by reading the codes of its validCoupons list, not only by what the dialogs show.
 */
package com.pelvalin.vv

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.body.CouponsListBody
import com.pelvalin.vv.bean.body.HasUnReadMessageBody
import com.pelvalin.vv.bean.event.ChangeMessageTabEvent
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.MessageActivity
import com.pelvalin.vv.ui.dialog.CouponListDialog
import com.pelvalin.vv.ui.dialog.PopBannerDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The home coupon pop-ups and collecting them, the message entry's unread dot. */
@RunWith(RobolectricTestRunner::class)
class HomeMoreJobsTest {
    @Before
    fun pointAtServer() {
        ShopServer.pointAppAtIt()
        // Clearing the session keeps one test's customer from carrying into the next.
        HttpUtil.clearSession()
    }

    private fun couponDialog(main: MainActivity) = SignIn.dialog(main, CouponListDialog::class.java)

    /**
     * Reads the validCoupons list from the server's coupon list answer and keeps each entry's code
     * in a set, so order and duplicates do not matter.
     */
    private fun ownedCodes() = (SignIn.data(CouponsListBody())["validCoupons"] as List<*>).map { (it as Map<*, *>)["code"] }.toSet()

    @Test
    fun newUserPopUpFloatingButtonRegisterThenCollectFromTheCard() {
        val main = Screens.main()
        // a guest gets the new-user coupons offered as the home opens
        var dialog = couponDialog(main)
        // takeIf turns false into null, so the wait lasts until both offers appear.
        assertTrue(waitFor { texts(dialog).containsAll(listOf("15% OFF", "US$5.00 OFF")).takeIf { it } } == true)
        // Closing the pop-up brings up the floating coupon button, which reopens the dialog.
        dialog.findViewById<View>(R.id.ib_close).performClick()
        val floating = main.findViewById<View>(R.id.ib_coupon)
        assertTrue(waitFor { floating.isShown.takeIf { it } } == true)
        floating.performClick()
        dialog = couponDialog(main)
        // The signature is set before the collect tap starts the sign-in screen.
        SignIn.signatures()
        dialog.findViewById<View>(R.id.tv_collect).performClick()
        // a guest who collects is sent to register first
        val login = next(main, LoginRegisterActivity::class.java)
        SignIn.register(login, SignIn.fresh())
        assertTrue(waitFor { login.isFinishing.takeIf { it } } == true)
        // Registering alone leaves the account with SAVE10; the two codes collected below are not
        // yet owned.
        assertEquals(setOf("SAVE10"), ownedCodes())
        // signed in, the new-user card on the home collects them
        val get = waitFor { main.findViewById<TextView>(R.id.tv_get_coupon)?.takeIf { it.isShown && it.isEnabled } }!!
        // The home card reopens the coupon dialog, and collecting there as a signed-in customer
        // adds WELCOME15 and NEWBIE5.
        get.performClick()
        couponDialog(main).findViewById<View>(R.id.tv_collect).performClick()
        assertEquals(app.getString(R.string.receive_coupon_success), waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.receive_coupon_success) } })
        assertEquals(setOf("SAVE10", "WELCOME15", "NEWBIE5"), ownedCodes())
        // After collecting, the card's button reads already_get_it.
        assertEquals(app.getString(R.string.already_get_it), waitFor { main.findViewById<TextView>(R.id.tv_get_coupon).text.toString().takeIf { it == app.getString(R.string.already_get_it) } })
    }

    @Test
    fun promoPopUpShowsAGuestTheServersImageOnceIn12HoursAndSigningInClosesIt() {
        // The promo is a PopBannerDialog fragment, and only one whose dialog is showing counts.
        fun pop(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<PopBannerDialog>().firstOrNull { it.dialog?.isShowing == true }
        val main = Screens.main()
        val dialog = waitFor { pop(main) }!!
        // the stand-in's 60×80 picture for the image its popBanner answer names
        val image = (dialog.popBanner.drawable as BitmapDrawable).bitmap
        assertEquals(60 to 80, image.width to image.height)
        // a second start within 12 h shows none
        val again = Screens.main()
        // Waits 2000 ms and expects no showing pop-up on the second main screen.
        assertNull(waitFor(2000) { pop(again) })
        // the banner leads to register, and signing in closes it
        SignIn.signatures()
        // Tapping the banner of the first screen's dialog starts the sign-in screen.
        dialog.popBanner.performClick()
        SignIn.register(next(main, LoginRegisterActivity::class.java), SignIn.fresh())
        // Polls until no promo dialog shows on the first screen.
        assertTrue(waitFor { (pop(main) == null).takeIf { it } } == true)
    }

    @Test
    fun messageEntryDotFollowsTheServersUnreadCount() {
        // A controller is kept so the screen can be paused and resumed later.
        val controller = Robolectric.buildActivity(MainActivity::class.java, android.content.Intent(app, MainActivity::class.java)).setup()
        val main = controller.get()
        SignIn.newAccount(main)
        // The home tab is selected again, since the dot belongs to its toolbar.
        main.findViewById<View>(R.id.home_navi_rb_home).performClick()
        val dot = main.findViewById<View>(R.id.view_message)
        // the new account's welcome message is unread
        assertTrue(waitFor { dot.isShown.takeIf { it } } == true)
        main.findViewById<View>(R.id.fl_toolbar_menu).performClick()
        val messages = next(main, MessageActivity::class.java)
        // Posting ChangeMessageTabEvent with ACTIVITY selects that tab of the message screen
        // before its list is read.
        EventBus.getDefault().post(ChangeMessageTabEvent(MessageActivity.ACTIVITY))
        SignIn.tap(SignIn.list(messages.findViewById(R.id.fl_fragment), 2)!!, 1)
        // Opening the message must bring the server's unread count to 0, which is polled.
        assertEquals(0, waitFor { (SignIn.data(HasUnReadMessageBody())["count"] as Number).toInt().takeIf { it == 0 } })
        // back on the main screen the dot is asked again and goes
        controller.pause().resume()
        assertTrue(waitFor { (dot.visibility == View.GONE).takeIf { it } } == true)
    }
}
