/*
 * Shows the user's orders in six tabs over a pager: five list pages built with a "status" argument
 * of 0 to 4, then a returns page, all titled from one string array by position. A contact row
 * opens the support screen with the stored account, parsed from JSON. The companion maps an order
 * status number to a color resource.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.pelvalin.base.widget.rtl.RtlViewPager
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.ui.adapter.OrderListPageAdapter
import com.pelvalin.vv.ui.fragment.CommonOrderListFragment
import com.pelvalin.vv.ui.fragment.ReturnListFragment
import com.pelvalin.vv.utils.AppUtils

class OrderListActivity : PBaseActivity(), View.OnClickListener {
    override fun initLayout() {
        setContentView(R.layout.activity_order_list)
    }

    override fun initData() {

    }

    override fun initView() {
        setupTitle(
            resources.getString(
                R.string.my_orders
            )
        )

        Analytics.getEvent().push( EventData.eventType.ORDERLIST_PAGE)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Position i becomes page i's "status" argument, so the unpaid tab gets 1; the return
        // entry must stay last, as the loop leaves that index to ReturnListFragment.
        val types = arrayOf(
            R.string.status_all,
            R.string.status_unpaid,
            R.string.status_process,
            R.string.status_shipped,
            R.string.status_review,
            R.string.status_return
        )


        val fragments = ArrayList<Fragment>()

        // the last tab (returns) gets its own fragment below
        for (i in types.indices) {
            // With six types the last index is 5, so only indices 0 to 4 get a
            // CommonOrderListFragment.
            if(i==(types.size-1)){
                continue
            }
            val bundle = Bundle()
            bundle.putInt("status",i)
            fragments.add(CommonOrderListFragment.newInstance(bundle))

        }

        fragments.add(ReturnListFragment())


        // Titles go in as string resource ids, matched to the fragments by position.
        findViewById<RtlViewPager>(R.id.vp_order_list).adapter = OrderListPageAdapter(
            supportFragmentManager,
          this, fragments, types.toList()
        )

        // fragments.size - 1 is 5, so with six pages every page besides the visible one stays
        // alive while swiping.
        findViewById<RtlViewPager>(R.id.vp_order_list).offscreenPageLimit = fragments.size - 1
        findViewById<TabLayout>(R.id.tab_order_list).setupWithViewPager(findViewById<RtlViewPager>(R.id.vp_order_list))

    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.activity_order_list_root, null) as ViewGroup
    }

    override fun initEvent() {

        findViewById<LinearLayout>(R.id.ll_contact_us).click(this)
    }

    /**
     * A tap with empty account info does nothing; malformed JSON or a failed start is caught and
     * printed, leaving the user on this screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.chicseven.vv.R.id.ll_contact_us -> {
                if (AppUtils.accountInfo.isNotEmpty()) {
                    try {
                        val intent = Intent(this, SupportActivity::class.java)
                        intent.putExtra(
                            "key_user_info",
                            mGson.fromJson(
                                AppUtils.accountInfo,
                                AccountInfoBean::class.java
                            )
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }

    /**
     * Initialized with the instance although declared below onClick, so it exists before any click
     * arrives.
     */
    private val mGson = Gson()

    override fun useDefaultToolBar() = true

    companion object {

        const val PageSize = 10

        /**
         * getStatusColor(3) gives order_shipping_Color, while 0 and any number outside 1 to 4,
         * such as 7, give text_default_Color.
         */
        @ColorRes
        fun getStatusColor(orderStatusNumber: Int): Int {
            return when (orderStatusNumber) {
                0 -> R.color.text_default_Color
                1 -> R.color.order_waiting_pay_Color
                2 -> R.color.order_cancel_Color
                3 -> R.color.order_shipping_Color
                4 -> R.color.order_process_Color
                else -> R.color.text_default_Color
            }
        }
    }
}
