/*
 * Tests the add-on list reached from the bag's free-shipping row. A line is put into the bag
 * through the API and the bag tab is told to reload through EventBus. One product is then added
 * from the list through its AddToBagDialog, and the list's total is compared with the server's
 * bag. The tap extension picks a swatch in one of the dialog's colour or size lists.
 */
package com.pelvalin.vv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.main
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.AddToBagBean
import com.pelvalin.vv.bean.body.AddCartBody
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.ui.activity.CouDanProductListActivity
import org.greenrobot.eventbus.EventBus
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The add-on list that the bag's free-shipping row opens: child-category tabs, quick add, the running total. */
@RunWith(RobolectricTestRunner::class)
class AddOnListJobsTest {
    @Before
    fun pointAtServer() = ShopServer.pointAppAtIt()

    /**
     * RecyclerView binds rows after layout, so this waits for the holder at position before
     * clicking its swatch background.
     */
    private fun RecyclerView.tap(position: Int) =
        waitFor { findViewHolderForAdapterPosition(position) }!!.itemView.findViewById<View>(R.id.fl_color_bg).performClick()

    @Test
    fun quickAddFromTheAddOnListRaisesTheTotal() {
        val main = main()
        // Puts one of goods 1001, Black in M, into the bag over the API, so that the bag tab has a
        // line and the free-shipping row.
        HttpUtil.getBaseData(AddCartBody("{\"select\":{\"Color\":\"Black\",\"Size\":\"M\"}}", 1, "1001"), AddToBagBean::class.java).await()
        // Posts the refresh message so the bag screen loads the line added over the API.
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        main.findViewById<View>(R.id.home_navi_rb_cart).performClick()
        val row = waitFor { main.findViewById<View>(R.id.ll_free_shipping)?.takeIf { it.isShown } }!!
        row.performClick()
        val addOn = next(main, CouDanProductListActivity::class.java)
        val total = addOn.findViewById<TextView>(R.id.tv_total_shop)
        val before = total.text.toString()
        // Waits until the grid's adapter holds more than one item, so row 0 can be bound.
        val grid = waitFor { addOn.findViewById<RecyclerView>(R.id.rc_product_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 1 } }!!
        waitFor { grid.findViewHolderForAdapterPosition(0) }!!.itemView.findViewById<View>(R.id.v_add_to_bag).performClick()
        // The dialog is a fragment; its window's decor view is the root under which its colour,
        // size and add views are found.
        val root = waitFor { addOn.supportFragmentManager.fragments.filterIsInstance<AddToBagDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing } }!!
                .window!!.decorView
        root.findViewById<RecyclerView>(R.id.rv_color).tap(0)
        root.findViewById<RecyclerView>(R.id.rv_size).tap(0)
        root.findViewById<View>(R.id.bt_add_to_bag).performClick()
        // Polls until the total differs from its earlier text, then compares it with
        // total_shop_price from the server's bag.
        val shown = waitFor { total.text.toString().takeIf { it != before } }
        assertEquals(serverBag().total_shop_price, shown)
    }
}
