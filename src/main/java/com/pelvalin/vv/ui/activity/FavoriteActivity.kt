/*
 * Shows the favorites screen by placing a FavoriteListFragment in the shared fragment layout and
 * logging a page event.
 */
package com.pelvalin.vv.ui.activity

import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.ui.fragment.FavoriteListFragment

class FavoriteActivity : PBaseActivity() {

    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
        Analytics.getEvent().push("wishlist_page")

        val supportFragmentManager = supportFragmentManager
        val newInance = FavoriteListFragment.newsInstance(2)
        // If newsInstance returns null, no transaction runs and the root container stays empty.
        if (newInance != null) {
            // replace swaps out any fragment already in root instead of stacking another, and the
            // tag lets findFragmentByTag find it later.
            supportFragmentManager.beginTransaction().replace(com.chicseven.vv.R.id.root, newInance, "tag_fragment_favorite").commit()
        }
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

}
