/*
 * Hosts a TicketListFragment in the shared fragment container layout under the ticket title,
 * replacing whatever fragment is already in R.id.root.
 */
package com.pelvalin.vv.ui.activity

import android.os.Parcelable
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.ui.fragment.TicketListFragment

class TicketListActivity : PBaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
    }

    override fun initView() {
        setupTitle(R.string.my_ticket)
        // The cast throws if the extra is missing or is of another type.
        val accountInfo = intent.getParcelableExtra<Parcelable>("key_user_info") as AccountInfoBean
        // commitAllowingStateLoss lets the commit proceed even after state has been saved, though
        // the change may then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.root,
                TicketListFragment.newsInstance(2),
                "TicketListFragment"
            )
            .commitAllowingStateLoss()

    }

    override fun initData() {

    }

    override fun initEvent() {

    }


}
