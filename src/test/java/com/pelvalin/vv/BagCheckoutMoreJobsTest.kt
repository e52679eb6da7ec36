package com.pelvalin.vv

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.retrofit.http.cookie.OkCookieJar
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.Screens.next
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.api.await
import com.pelvalin.vv.bean.body.UpdateCartBody
import com.pelvalin.vv.ui.activity.FavoriteActivity
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The style dialog of a bag line, as the bag opens it. */
fun styleDialog(main: MainActivity): View = waitFor { main.supportFragmentManager.fragments.filterIsInstance<AddToBagDialog>().firstOrNull()?.dialog?.takeIf { it.isShowing } }
        ?.window!!.decorView

fun RecyclerView.tapStyle(position: Int) =
        waitFor { findViewHolderForAdapterPosition(position) }!!.itemView.findViewById<View>(R.id.fl_color_bg).performClick()

/** Bag lines changed through the style dialog, sold-out lines, the wishlist from the bag. */
@RunWith(RobolectricTestRunner::class)
class BagStyleJobsTest {
    @Before
    fun freshGuest() {
        ShopServer.pointAppAtIt()
        OkCookieJar.getInstance(app).clear()
    }

    @Test
    fun aLineChangesItsStyleAndASoldOutStyleOffersTheBackInStockNotice() {
        signIn()
        putInBag("1002", "Black", "M")
        val main = bagTab()
        main.findViewById<View>(R.id.ll_size_select).performClick()
        var dialog = styleDialog(main)
        dialog.findViewById<RecyclerView>(R.id.rv_color).tapStyle(2)   // Navy
        dialog.findViewById<View>(R.id.bt_add_to_bag).performClick()
        val line = waitFor { serverBag().shop_list.single().takeIf { l -> l.styles.any { it.value == "Navy" } } }!!
        assertTrue(line.styles.any { it.value == "M" })
        waitFor { main.findViewById<TextView>(R.id.tv_style)?.text?.contains("Navy") }

        main.findViewById<View>(R.id.ll_size_select).performClick()
        dialog = styleDialog(main)
        dialog.findViewById<RecyclerView>(R.id.rv_color).tapStyle(1)   // Red
        dialog.findViewById<RecyclerView>(R.id.rv_size).tapStyle(2)    // L: sold out
        val button = dialog.findViewById<TextView>(R.id.bt_add_to_bag)
        assertEquals(app.getString(R.string.arrival_notice), button.text.toString())
        button.performClick()
        assertEquals(app.getString(R.string.arrival_notice_tips), waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.arrival_notice_tips) } })
        assertTrue(serverBag().shop_list.single().styles.any { it.value == "Navy" })
    }

    @Test
    fun soldOutLinesMoveToTheWishlistWhichOpensFromTheBag() {
        signIn()
        putInBag("1003", "White", "M")
        putInBag("1002", "Black", "L")
        val rec = serverBag().shop_list.first { it.goods_id == "1002" }.rec_id
        HttpUtil.getBaseData(UpdateCartBody("{\"select\":{\"Color\":\"Red\",\"Size\":\"L\"}}", 0, rec)).await()   // Red/L is sold out
        assertEquals(1, serverBag().outStockList.size)
        val main = bagTab()
        waitFor { main.findViewById<View>(R.id.tv_save_all) }!!.performClick()
        val bag = waitFor { serverBag().takeIf { it.outStockList.isEmpty() } }!!
        assertEquals(listOf("1003"), bag.shop_list.map { it.goods_id })
        assertEquals(1, bag.favorite_all_total)
        waitFor { main.findViewById<View>(R.id.tv_save_all) == null }

        main.findViewById<View>(R.id.toolbar_bag_wishlist).performClick()
        val wishlist = next(main, FavoriteActivity::class.java)
        assertTrue(waitFor { texts(wishlist).contains("US$29.99") } == true)
    }
}
