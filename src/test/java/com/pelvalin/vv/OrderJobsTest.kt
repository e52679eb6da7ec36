package com.pelvalin.vv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.vv.Screens.app
import com.pelvalin.vv.Screens.texts
import com.pelvalin.vv.Screens.waitFor
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderListActivity
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment
import com.pelvalin.vv.ui.fragment.ReturnListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Orders: the list by status and an order's detail, against the stand-in shop server. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    @Before
    fun signedInWithOrders() {
        PlacedOrders.pointAppAtIt()
        PlacedOrders.signIn()
    }

    private fun rows(list: OrderListActivity, status: Int) = waitFor {
        list.supportFragmentManager.fragments.filterIsInstance<CommonOrderListFragment>().single { it.arguments!!.getInt("status") == status }
                .view?.findViewById<RecyclerView>(R.id.rc_order_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
    }

    @Test
    fun ordersByStatusTabs() {
        val first = PlacedOrders.place()
        val second = PlacedOrders.place("2", "1001:Pink:S:1".replace("Pink:S", "Black:L"))
        val list = Robolectric.buildActivity(OrderListActivity::class.java, Intent(app, OrderListActivity::class.java)).setup().get()
        val all = rows(list, 0)!!
        assertTrue(texts(all).containsAll(listOf("Order ID: $second", "Order ID: $first")))
        assertTrue(texts(rows(list, 1)!!).contains("Order ID: $first"))
        assertTrue(texts(all).contains("Unpaid"))
    }
}
