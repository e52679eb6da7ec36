/*
 * Tests the app's start and its main screen under Robolectric against ShopServer. The start runs
 * from the launcher intent through SplashActivity to MainActivity. The rest covers the bottom
 * tabs, the bag badge, the back-button sequence and tab selection by intent tag. Several tests
 * post EventBus events directly and check that the screen reacts to them.
 */
package com.pelvalin.vv

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.MsgCountEvent
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.ui.activity.SplashActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The program's own start and its main screen, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    @Test
    fun launcherGoesThroughTheSplashToTheHomeFeed() {
        // The launcher intent must name SplashActivity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Splash starts MainActivity by itself, and that recorded intent is then used to build the
        // main screen.
        val next = waitFor { shadowOf(splash).nextStartedActivity }!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // section titles and category names of the server's home data
        assertTrue(waitFor { texts(main).containsAll(listOf("New In", "Best Sellers", "Dresses")).takeIf { it } } == true)
    }

    @Test
    fun tabsShowCategoriesTheBagAndTheGuestAccount() {
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_category).performClick()
        val categories = waitFor { main.findViewById<RecyclerView>(R.id.rc_category)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        // The category tab lists four categories.
        assertEquals(4, categories.adapter!!.itemCount)
        assertTrue(texts(main).containsAll(listOf("Dresses", "Tops", "Swimwear", "Shoes")))

        main.findViewById<View>(R.id.home_navi_rb_cart).performClick()
        // The bag starts out empty here.
        assertTrue(waitFor { main.findViewById<View>(R.id.ll_empty_cart)?.isShown?.takeIf { it } } == true)
        // The line is added over HTTP, outside the UI, so the screen has not loaded it yet.
        val added = HttpUtil.getBaseData(AddCartBody("{\"select\":{\"Color\":\"Black\",\"Size\":\"M\"}}", 2, "1001"), AddToBagBean::class.java)
                .await().values().single()
        assertEquals(0, added.code)
        // The Refresh_bag event, followed by leaving and re-entering the Bag tab, makes the list
        // load the new line.
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        main.findViewById<View>(R.id.home_navi_rb_home).performClick()
        main.findViewById<View>(R.id.home_navi_rb_cart).performClick()
        val lines = waitFor { main.findViewById<RecyclerView>(R.id.rc_cart_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        assertEquals(1, lines.adapter!!.itemCount)
        // Two pieces of 1001 Black M at US$34.99 each make US$69.98.
        assertEquals("US$69.98", main.findViewById<TextView>(R.id.tv_total_shop).text.toString())

        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // A guest's account tab offers the sign-in button.
        assertTrue(waitFor { main.findViewById<View>(R.id.btn_sign_in)?.isShown?.takeIf { it } } == true)
    }

    @Test
    fun bagBadgeFollowsTheCount() {
        val main = main()
        val badge = main.findViewById<TextView>(R.id.tv_bag_count)
        // The second value of MsgCountEvent drives the badge: 0 hides it, 7 shows "7" and 120
        // shows "99+".
        EventBus.getDefault().post(MsgCountEvent(-1, 0))
        assertEquals(View.GONE, badge.visibility)
        EventBus.getDefault().post(MsgCountEvent(-1, 7))
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("7", badge.text.toString())
        EventBus.getDefault().post(MsgCountEvent(-1, 120))
        assertEquals("99+", badge.text.toString())
    }

    @Test
    fun backReturnsHomeThenAsksAgainThenLeaves() {
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_account).performClick()
        // Back from another tab first returns to the Home tab.
        main.onBackPressed()
        assertTrue(main.findViewById<RadioButton>(R.id.home_navi_rb_home).isChecked)
        // Clears earlier recorded starts, so the null check below sees only what the second back
        // starts.
        shadowOf(app).clearNextStartedActivities()
        main.onBackPressed()
        // The second back only warns with a toast and starts nothing.
        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        main.onBackPressed()
        // The third back, after the toast, starts an intent with CATEGORY_HOME.
        val home = shadowOf(app).nextStartedActivity
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun reloadEventRestartsTheMainScreenAndATagOpensItsTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = controller.get()
        // Delivering an intent with TAG tag_fragment_bag to the running activity selects the Bag
        // tab.
        controller.newIntent(Intent(app, MainActivity::class.java).putExtra("TAG", "tag_fragment_bag"))
        assertTrue(main.findViewById<RadioButton>(R.id.home_navi_rb_cart).isChecked)
        // ReloadEvent makes the screen finish and start a new MainActivity.
        EventBus.getDefault().post(ReloadEvent("reload"))
        assertTrue(main.isFinishing)
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
    }
}
