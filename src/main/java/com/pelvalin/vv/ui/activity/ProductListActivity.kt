/*
 * Hosts a ProductListFragment in a container layout, forwarding an optional "config" NativeConfig
 * from the launching intent as the fragment's "config" argument, and pushes the goods list page
 * event on creation.
 */
package com.pelvalin.vv.ui.activity

import android.os.Bundle
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.NativeConfig
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.ui.fragment.ProductListFragment

class ProductListActivity : PBaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
        val config = intent.getParcelableExtra<NativeConfig>("config")
        supportFragmentManager.beginTransaction().replace(
            com.chicseven.vv.R.id.root,
            ProductListFragment.newInstance().apply {
                // Without a config extra the fragment keeps whatever arguments newInstance gave
                // it.
                config?.let {
                    arguments = Bundle().apply { putParcelable("config",it) }
                }
            }, ProductListFragment.TAG
        ).commit()
    }

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun useDefaultToolBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushed after super.onCreate, so the event follows the base class's setup.
        Analytics.getEvent().push(EventData.eventType.GOODSLIST_PAGE)
    }

}
