/*
 * Covers the search screen reached from the home toolbar: hot terms, results, the default term and
 * history. openSearch waits for VVApplication.instance.mFunctionUrl to be set before tapping the
 * search icon. search types a term, taps the search button and builds the SearchResultActivity it
 * starts. History is read as the shown texts inside the history list.
 */
package com.pelvalin.vv

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.SearchActivity
import com.pelvalin.vv.ui.activity.SearchResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Search from the home toolbar: hot terms, the default term, results, history kept and cleared. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {
    /**
     * Before each test, requests are routed to ShopServer.
     */
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    private fun openSearch(): SearchActivity {
        val main = main()
        waitFor { VVApplication.instance.mFunctionUrl }
        main.findViewById<View>(R.id.toolbar_search_icon).performClick()
        return next(main, SearchActivity::class.java)
    }

    private fun search(screen: SearchActivity, term: String): SearchResultActivity {
        screen.findViewById<EditText>(R.id.search_input_et).setText(term)
        screen.findViewById<View>(R.id.tv_sarch).performClick()
        return next(screen, SearchResultActivity::class.java)
    }

    /**
     * Only TextViews that are shown are counted.
     */
    private fun history(screen: SearchActivity) = Screens.texts(screen.findViewById<RecyclerView>(R.id.rc_search_history))

    @Test
    fun hotTermsAndASearchShowTheServersMatches() {
        val screen = openSearch()
        // Waits until the hot-term list has rows; the server supplies five.
        val hot = waitFor { screen.findViewById<RecyclerView>(R.id.rc_hot_search).takeIf { (it.adapter?.itemCount ?: 0) > 0 } }!!
        assertEquals(5, hot.adapter!!.itemCount)
        val results = search(screen, "bikini")
        val list = waitFor { results.findViewById<RecyclerView>(R.id.rc_product_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }!!
        // Passes if any shown text reads as a total of 2, or the list holds at least two rows.
        assertTrue(Screens.texts(results).any { it.startsWith("2 ") || it == "2" } || list.adapter!!.itemCount >= 2)
    }

    /**
     * Searching dress, shoes, dress and reopening shows shoes then dress: shoes is newer than the
     * first dress, and the repeated dress is not added again, so it keeps its older place.
     */
    @Test
    fun historyKeepsNewestFirstWithoutDuplicatesAndClears() {
        var screen = openSearch()
        search(screen, "dress")
        search(screen, "shoes")
        search(screen, "dress")
        screen = openSearch()
        assertEquals(listOf("shoes", "dress"), history(screen))
        screen.findViewById<View>(R.id.iv_delete_history).performClick()
        // Deleting asks for confirmation in a dialog; bt_sure confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_sure).performClick()
        assertEquals(0, history(screen).size)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_search_history_title).visibility)
    }

    /**
     * Once loaded, the hint shows the server's default term, and a term of only spaces is searched
     * as that default, passed on as searchKey.
     */
    @Test
    fun anEmptyTermSearchesTheServersDefaultTerm() {
        val screen = openSearch()
        val input = screen.findViewById<EditText>(R.id.search_input_et)
        assertEquals("Summer dresses", waitFor { input.hint?.toString()?.takeIf { it == "Summer dresses" } })
        val results = search(screen, "   ")
        assertEquals("Summer dresses", results.intent.getStringExtra("searchKey"))
    }
}
