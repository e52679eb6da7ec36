/*
 * Hosts BagFragment in the shared single-container layout and shows no default toolbar. It closes
 * itself when a FinishSelfEvent with isFinish set arrives on the main thread.
 */
package com.pelvalin.vv.ui.activity

import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.FinishSelfEvent
import com.pelvalin.vv.ui.fragment.BagFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CartActivity : PBaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
        val manager = supportFragmentManager
        val fragment =BagFragment.newInstance()
        // Skips the transaction if newInstance yields null, which leaves the container empty.
        fragment?.let {
            manager.beginTransaction().replace(com.chicseven.vv.R.id.root, fragment, "tag_fragment_bag").commit()
        }
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun initView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishSelf(message: FinishSelfEvent){
        if (message.isFinish){
            finish()
        }
    }

    override fun useDefaultToolBar() = false
}
