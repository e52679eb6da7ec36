/*
 * Covers the product list's secondary controls: sub-category tabs, the filter drawer, colour
 * swatches on a card and the menu popup. Every test enters through category, which clicks through
 * the categories tab on a new main screen and builds the ProductListActivity it starts. It then
 * waits on the server's responses with waitFor. GraphicsMode NATIVE is set so loaded images carry
 * real pixels that the swatch test can read. The expected titles, counts and prices come from the
 * catalogue held by ShopServer.
 */
package com.pelvalin.vv

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.ProductListActivity
import com.pelvalin.vv.ui.widget.ExpandableLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Sub-category tabs, the drawer filter, colour preview on a card, the menu popup. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProductListMoreJobsTest {
    /**
     * Before each test, requests are routed to ShopServer.
     */
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /**
     * Gives back the list once it holds min items, else null, for use inside waitFor.
     */
    private fun RecyclerView.filled(min: Int = 1) = takeIf { (adapter?.itemCount ?: 0) >= min }
    /**
     * Waits until the row at position is bound and returns its view; the !! fails the test if that
     * does not happen within waitFor's default 10 s.
     */
    private fun RecyclerView.row(position: Int) = waitFor { findViewHolderForAdapterPosition(position) }!!.itemView
    private fun total(list: ProductListActivity) = list.findViewById<TextView>(R.id.tv_total_count).text.toString()
    /**
     * Waits for a total starting with n and a space, so a stale total is never taken; with n = 1,
     * "1 products" passes but "12 products" does not.
     */
    private fun waitTotal(list: ProductListActivity, n: Int) = waitFor { total(list).takeIf { it.startsWith("$n ") } }

    /** Categories tab → the category at [position] → its first sub-nav entry (the whole category). */
    private fun category(position: Int): ProductListActivity {
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_category).performClick()
        // Four rows are waited for before clicking, enough for the positions 0 and 2 used by these
        // tests.
        waitFor { main.findViewById<RecyclerView>(R.id.rc_category)?.filled(4) }!!.row(position).performClick()
        waitFor { main.findViewById<RecyclerView>(R.id.rc_sub_nav)?.filled() }!!.row(0).performClick()
        val list = next(main, ProductListActivity::class.java)
        waitFor { list.findViewById<RecyclerView>(R.id.rc_product_list)?.filled(2) }!!
        return list
    }

    /**
     * Position 2 is Swimwear, whose bar has one tab for the whole category and one per child;
     * clicking a tab reloads the list with that child's products and retitles the page.
     */
    @Test
    fun subCategoryTabsListEachChildsProducts() {
        val list = category(2)
        assertEquals("Swimwear", list.findViewById<TextView>(R.id.tv_cat_title).text.toString())
        val tabs = list.findViewById<TabLayout>(R.id.tl_cat_custom_tab)
        assertTrue(tabs.isShown)
        assertEquals(listOf("All Swimwear", "One Pieces", "Bikinis & Tankinis", "Cover Ups"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Clicking the tab's view selects it as a tap would.
        tabs.getTabAt(2)!!.view.performClick()
        assertEquals("2 " + app.getString(R.string.products), waitTotal(list, 2))
        assertEquals("Bikinis & Tankinis", list.findViewById<TextView>(R.id.tv_cat_title).text.toString())
        tabs.getTabAt(3)!!.view.performClick()
        assertEquals("1 " + app.getString(R.string.products), waitTotal(list, 1))
    }

    /**
     * The drawer filter combined with a price sort: filtering to black dresses of US$20–40 and
     * then resetting must both keep the low-to-high order, so US$24.99 stays at position 0.
     */
    @Test
    fun drawerFilterExpandsTogglesAppliesAndResetsWithTheSortKept() {
        val list = category(0)
        // sort by price, low to high, then filter Black and US$20–40 in the drawer
        list.findViewById<View>(R.id.ll_condition_1).performClick()
        // Picks the fourth sort option from the popup just opened.
        shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_attribute).row(3).findViewById<View>(R.id.fl_sort).performClick()
        // Pauses one second with the looper running, so the sorted response lands before the
        // drawer is used.
        waitFor(1000) { null }
        val drawer = list.findViewById<DrawerLayout>(R.id.dl_filter_drawer)
        // Robolectric never draws, so the drawer's slide never ends: it is moved to its ends without animation
        fun open() {
            // The filter button's own click handler runs as for a user before the drawer is forced
            // open.
            list.findViewById<View>(R.id.ll_filter).performClick()
            drawer.openDrawer(GravityCompat.END, false)
        }
        open()
        val groups = list.findViewById<RecyclerView>(R.id.rv_cate)
        // Clicking group 2's title expands its ExpandableLayout; takeIf turns false into null, so
        // the wait passes only once isExpanded is true.
        groups.row(2).findViewById<View>(R.id.cl_title).performClick()
        assertTrue(waitFor { groups.row(2).findViewById<ExpandableLayout>(R.id.el_filter_item).isExpanded.takeIf { it } } == true)
        // chip(group, i) clicks the i-th attribute of a group; row waits at both levels, since the
        // inner list binds after its group row.
        fun chip(group: Int, i: Int) = groups.row(group).findViewById<RecyclerView>(R.id.rv_attr).row(i).findViewById<View>(R.id.tv_filter).performClick()
        chip(0, 1)
        chip(2, 1)
        // Two picks are counted on the badge before anything is applied.
        assertEquals("2", list.findViewById<TextView>(R.id.filter_count).text.toString())
        // Apply sends the filter; the drawer is then closed by hand for the same reason it was
        // opened by hand.
        list.findViewById<View>(R.id.tv_apply).performClick()
        drawer.closeDrawer(GravityCompat.END, false)
        // black dresses of US$20–40: 24.99, 29.99, 34.99, cheapest first
        assertEquals("3 " + app.getString(R.string.products), waitTotal(list, 3))
        val grid = list.findViewById<RecyclerView>(R.id.rc_product_list)
        assertEquals("US$24.99", grid.row(0).findViewById<TextView>(R.id.tv_price_item).text.toString())
        open()
        // Reset hides the badge, and leaving through iv_close rather than apply must still bring
        // back all six dresses.
        list.findViewById<View>(R.id.tv_reset).performClick()
        assertEquals(View.GONE, list.findViewById<View>(R.id.filter_count).visibility)
        list.findViewById<View>(R.id.iv_close).performClick()
        drawer.closeDrawer(GravityCompat.END, false)
        assertEquals("6 " + app.getString(R.string.products), waitTotal(list, 6))
        // The price sort survived the reset.
        assertEquals("US$24.99", grid.row(0).findViewById<TextView>(R.id.tv_price_item).text.toString())
    }

    /**
     * The first card starts with its Black image, and clicking its second swatch must swap in the
     * Pink one. pixel reads the bitmap's middle pixel with alpha masked off. It returns null while
     * the drawable is not a BitmapDrawable, so waitFor keeps polling until the image has loaded.
     */
    @Test
    fun aColourSwatchChangesTheCardsImage() {
        val list = category(0)
        val card = list.findViewById<RecyclerView>(R.id.rc_product_list).row(0)
        fun pixel() = ((card.findViewById<ImageView>(R.id.iv_item_icon).drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) and 0xffffff })
        // the first dress comes in Black, then Pink
        assertEquals(0x222222, waitFor { pixel()?.takeIf { it == 0x222222 } })
        card.findViewById<RecyclerView>(R.id.rc_color_list).row(1).findViewById<View>(R.id.ci_color).performClick()
        assertEquals(0xf4a6c0, waitFor { pixel()?.takeIf { it == 0xf4a6c0 } })
    }

    /**
     * For a signed-out user the menu popup hides the account row. Its home row starts MainActivity
     * with the home fragment tag, and its wishlist row leads to sign-in.
     */
    @Test
    fun menuPopupOpensTheHomeAndSignInBeforeTheWishlist() {
        val list = category(0)
        list.findViewById<View>(R.id.ll_menu).performClick()
        var menu = shadowOf(app).latestPopupWindow.contentView
        assertEquals(View.GONE, menu.findViewById<View>(R.id.cl_account).visibility)
        menu.findViewById<View>(R.id.cl_home).performClick()
        // nextStartedActivity removes the home intent from the queue, so the later next call sees
        // only what the wishlist tap started.
        val home = shadowOf(list).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertEquals("tag_fragment_home_native", home.getStringExtra("TAG"))
        list.findViewById<View>(R.id.ll_menu).performClick()
        menu = shadowOf(app).latestPopupWindow.contentView
        SignIn.signatures()
        menu.findViewById<View>(R.id.cl_fav).performClick()
        next(list, LoginRegisterActivity::class.java)
    }
}
