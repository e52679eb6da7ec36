/*
 * Tests the home feed of the main screen under Robolectric against ShopServer. Two private helpers
 * drive the views: counts gathers the item counts of every RecyclerView sharing one id, and pull
 * feeds a synthetic drag to a view. The tests cover the section list, the best-seller tabs, pull
 * to refresh, the carousel's scheduled thread ending with the screen, paging of a section's full
 * list, the guest toolbar and deep links.
 */
package com.pelvalin.vv

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.ProductListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed of the main screen: its sections, best-seller tabs, pull to refresh, toolbar and deep links. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /**
     * Walks the whole view tree depth first and records, in visiting order, the item count of each
     * RecyclerView with the id, or 0 where it has no adapter. findViewById would return only the
     * first match, but each best-seller tab holds its own list under the same id.
     */
    private fun counts(root: View, id: Int): List<Int> {
        val out = mutableListOf<Int>()
        fun walk(v: View) {
            if (v.id == id && v is RecyclerView) out += v.adapter?.itemCount ?: 0
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Sends one down, four moves and one up, all at x = 10 and stamped with the same time. With dy
     * = 1500, the moves reach y = 385, 760, 1135 and 1510, and the up ends at 1510.
     */
    private fun pull(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val moves = (1..4).map { MotionEvent.ACTION_MOVE to 10f + dy * it / 4 }
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f) + moves + (MotionEvent.ACTION_UP to 10f + dy)) {
            // Each event is recycled after dispatch, because MotionEvent.obtain takes it from a
            // shared pool.
            val e = MotionEvent.obtain(t, t, action, 10f, y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
    }

    @Test
    fun sectionsBestSellerTabsAndPullToRefresh() {
        val main = main()
        // Waits for the section list to have items before counting them.
        val sections = waitFor { main.findViewById<RecyclerView>(R.id.rc_banner_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        // banners of types 1, 4 (a guest is new), 2, 5, 5 and 13
        assertEquals(6, sections.adapter!!.itemCount)
        val tabs = main.findViewById<TabLayout>(R.id.tl_layout)
        assertEquals(listOf("Dresses", "Tops", "Swimwear", "Shoes"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // each tab lists its own category: 6 dresses, 5 tops
        // (each list also holds its paging footer)
        val lists = waitFor { counts(main.window.decorView, R.id.rc_best_selling).takeIf { it.containsAll(listOf(7, 6)) } }
        assertTrue(lists != null)

        val refresh = main.findViewById<ViewGroup>(R.id.swipe_refresh_main)
        // Child 0 of the refresh layout is taken as its spinner.
        val spinner = refresh.getChildAt(0)
        pull(refresh, 1500f)
        // the pull started a refresh; the home data's answer ends it
        assertEquals(View.VISIBLE, spinner.visibility)
        // The refresh counts as ended once the spinner is gone and the home container is back at
        // translationY 0.
        assertTrue(waitFor { spinner.visibility == View.GONE && main.findViewById<View>(R.id.ns_home_container).translationY == 0f } == true)
        // After the reload there are still six sections, not six more.
        assertEquals(6, sections.adapter!!.itemCount)
    }

    @Test
    fun theCarouselTimerStopsWhenTheHomeScreenCloses() {
        // Counts live threads named pool-… whose stack runs inside a ScheduledThreadPoolExecutor.
        fun timers() = Thread.getAllStackTraces().count { (t, stack) -> t.name.startsWith("pool-") && stack.any { it.className.startsWith("java.util.concurrent.ScheduledThreadPoolExecutor") } }
        val before = timers()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        // The count is taken only after the banner list has an adapter.
        waitFor { controller.get().findViewById<RecyclerView>(R.id.rc_banner_list)?.adapter }!!
        assertTrue(timers() > before)
        // Pause, stop and destroy must end the scheduled thread. The count is polled because a
        // thread does not exit at once.
        controller.pause().stop().destroy()
        assertEquals(before, waitFor { timers().takeIf { it == before } })
    }

    @Test
    fun theMoreButtonOfASectionListsAllProductsToTheEnd() {
        val main = main()
        // The more button sits in the last item, so the row is scrolled there and that item's
        // holder is awaited before the tap.
        val row = waitFor { main.findViewById<RecyclerView>(R.id.rc_type5_catlist)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        val last = row.adapter!!.itemCount - 1
        row.scrollToPosition(last)
        waitFor { row.findViewHolderForAdapterPosition(last) }!!.itemView.findViewById<View>(R.id.bt_more).performClick()
        val list = next(main, ProductListActivity::class.java)
        // More than one item means a page has loaded, not only the paging footer.
        val grid = waitFor { list.findViewById<RecyclerView>(R.id.rc_product_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }!!
        // 20 products in pages of 10, plus the paging footer
        assertEquals(21, waitFor { grid.scrollToPosition(grid.adapter!!.itemCount - 1); grid.adapter!!.itemCount.takeIf { it > 11 } })
    }

    @Test
    fun searchAndMessageEntriesOfTheToolbar() {
        val main = main()
        // As a guest, the toolbar's menu entry starts the sign-in screen.
        main.findViewById<View>(R.id.fl_toolbar_menu).performClick()
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginRegisterActivity::class.java.name, login.component!!.className)
        // The unread dot stays hidden for a guest.
        assertEquals(View.GONE, main.findViewById<View>(R.id.view_message).visibility)
    }

    @Test
    fun deepLinksOpenTheHomeAndTheBagTabs() {
        // Kept as a controller so newIntent can deliver further intents to the same activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val main = controller.get()
        waitFor { main.findViewById<RecyclerView>(R.id.rc_banner_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        // The cart link makes main start an intent tagged tag_fragment_bag rather than switch tabs
        // itself. Delivering that intent back then checks the Bag tab.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("chicseven://shop/cart.php")))
        val bag = shadowOf(main).nextStartedActivity
        assertEquals("tag_fragment_bag", bag.getStringExtra("TAG"))
        controller.newIntent(bag)
        assertTrue(main.findViewById<RadioButton>(R.id.home_navi_rb_cart).isChecked)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("chicseven://shop/app/open.php")))
        // The bare shop link maps to tag_fragment_home_native, which checks the Home tab when
        // delivered back.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("chicseven://shop/")))
        val home = shadowOf(main).nextStartedActivity
        assertEquals("tag_fragment_home_native", home.getStringExtra("TAG"))
        controller.newIntent(home)
        assertTrue(main.findViewById<RadioButton>(R.id.home_navi_rb_home).isChecked)
    }
}
