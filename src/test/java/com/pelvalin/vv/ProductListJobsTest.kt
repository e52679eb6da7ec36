/*
 * Drives category browsing and search-result paging end to end under Robolectric, against the
 * server that ShopServer.pointAppAtIt points the app at before each test. Each test reaches a
 * screen by clicking through from a new main activity. It then uses next to build whichever
 * activity was started, and waitFor to run the main looper until the asynchronously loaded lists
 * reach the expected state. The assertions read visible texts, so they depend on the catalogue
 * that server holds: six dresses, a colour filter, price sorting and twelve hits for the search
 * term used.
 */
package com.pelvalin.vv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.bean.NativeConfig
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.ProductListActivity
import com.pelvalin.vv.ui.activity.SearchResultActivity
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The categories tab, a category's product list, its filters and paging, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ProductListJobsTest {
    /**
     * The price text of the cheapest dress as a list card shows it; the sort check waits for it to
     * reach position 0.
     */
    private val CHEAPEST_DRESS = "US\$24.99"

    /**
     * Runs before each test, so every screen built afterwards sends its requests to ShopServer.
     */
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /**
     * Returns the list itself once its adapter holds at least min items, and null before that, so
     * it can be the body of waitFor; a missing adapter counts as zero items.
     */
    private fun RecyclerView.filled(min: Int = 1) = takeIf { (adapter?.itemCount ?: 0) >= min }
    /**
     * Only rows already laid out have a view holder, so the !! throws for a position that is not
     * bound yet.
     */
    private fun RecyclerView.click(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    /**
     * The total label as text, e.g. "6 " followed by the products string.
     */
    private fun total(list: ProductListActivity) = list.findViewById<TextView>(R.id.tv_total_count).text.toString()

    /**
     * Opens the categories tab, clicks the first sub-nav entry and returns the product list it
     * starts, once at least two products have loaded; the sub-nav is filled asynchronously, so it
     * must be waited for before clicking row 0.
     */
    private fun dresses(): ProductListActivity {
        val main = main()
        main.findViewById<View>(R.id.home_navi_rb_category).performClick()
        val subNav = waitFor { main.findViewById<RecyclerView>(R.id.rc_sub_nav)?.filled() }!!
        subNav.click(0)
        // next waits for the started intent and throws unless it targets ProductListActivity.
        val list = next(main, ProductListActivity::class.java)
        waitFor { list.findViewById<RecyclerView>(R.id.rc_product_list)?.filled(2) }!!
        return list
    }

    /**
     * The first sub-nav entry leads to Dresses with six products; tapping the first card's image,
     * not the card itself, must start the product detail screen.
     */
    @Test
    fun categoryTabOpensTheCategorysProductsAndAProduct() {
        val list = dresses()
        assertEquals("Dresses", list.findViewById<TextView>(R.id.tv_cat_title).text.toString())
        assertEquals("6 " + app.getString(R.string.products), total(list))
        val grid = list.findViewById<RecyclerView>(R.id.rc_product_list)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_item_icon).performClick()
        next(list, ProductDetailActivity::class.java)
    }

    /**
     * Each change is checked through the list the server sends back, so the colour filter and the
     * sort must both reach the request: one colour narrows to one dress, reset restores six, and
     * the fourth sort option puts the cheapest first.
     */
    @Test
    fun quickColourFilterAndSortAreSentInTheRequest() {
        val list = dresses()
        list.findViewById<View>(R.id.ll_condition_2).performClick()
        // The popup is taken from the application shadow's latest popup window, which is why it is
        // fetched again after every click that opens one.
        var popup = shadowOf(app).latestPopupWindow.contentView
        // colours come sorted: Beige first, which one dress has
        waitFor { popup.findViewById<RecyclerView>(R.id.rv_hot_attr).findViewHolderForAdapterPosition(0) }!!.itemView.performClick()
        popup.findViewById<View>(R.id.tv_hot_apply).performClick()
        // The old total stays visible until the filtered response arrives, so the wait passes only
        // once the text starts with "1 ".
        assertEquals("1 " + app.getString(R.string.products), waitFor { total(list).takeIf { it.startsWith("1 ") } })
        list.findViewById<View>(R.id.ll_condition_2).performClick()
        popup = shadowOf(app).latestPopupWindow.contentView
        // Reset clears the chosen colour, but only apply sends the new request.
        popup.findViewById<View>(R.id.tv_hot_reset).performClick()
        popup.findViewById<View>(R.id.tv_hot_apply).performClick()
        assertEquals("6 " + app.getString(R.string.products), waitFor { total(list).takeIf { it.startsWith("6 ") } })
        // sort by price, low to high (the fourth option): the cheapest dress comes first
        list.findViewById<View>(R.id.ll_condition_1).performClick()
        popup = shadowOf(app).latestPopupWindow.contentView
        val sorts = popup.findViewById<RecyclerView>(R.id.rv_attribute)
        // The click goes to fl_sort inside the row, not to the row view.
        waitFor { sorts.findViewHolderForAdapterPosition(3) }!!.itemView.findViewById<View>(R.id.fl_sort).performClick()
        val grid = list.findViewById<RecyclerView>(R.id.rc_product_list)
        // Collects the first card's shown texts, takes the first that starts with US$ and waits
        // until it equals the cheapest price; while any other dress is first the loop keeps
        // running, and on timeout the assertion sees null.
        assertEquals(CHEAPEST_DRESS, waitFor { grid.findViewHolderForAdapterPosition(0)?.let { Screens.texts(it.itemView) }?.firstOrNull { it.startsWith("US$") }?.takeIf { it == CHEAPEST_DRESS } })
    }

    /**
     * Builds the search results screen directly with the searchKey extra.
     */
    @Test
    fun searchResultsPageUntilTheLastPage() {
        val intent = Intent(app, SearchResultActivity::class.java).putExtra("searchKey", "black")
        val list = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        // The first page must bring at least ten items before scrolling starts.
        val grid = waitFor { list.findViewById<RecyclerView>(R.id.rc_product_list)?.filled(10) }!!
        repeat(3) {
            grid.scrollToPosition(grid.adapter!!.itemCount - 1)
            // A lambda that never yields a value turns waitFor into a pause that still runs the
            // looper for the full 1500 ms, giving each scroll time to load the next page.
            waitFor(1500) { false }
        }
        // 12 products in pages of 10 and 2, plus the no-more footer; the empty third page is asked once at most
        assertEquals(13, grid.adapter!!.itemCount)
    }
}
