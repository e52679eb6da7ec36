/*
 * Hosts CategoryFragment in the same single-container layout that CartActivity uses. It has no
 * default toolbar, and every other lifecycle hook is empty.
 */
package com.pelvalin.vv.ui.activity

import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.ui.fragment.CategoryFragment

class CategoryActivity : PBaseActivity() {
    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
        val manager = supportFragmentManager
        val fragment = CategoryFragment.newInstance()
        // The fragment is only added when newInstance returns non-null.
        fragment?.let {
            manager.beginTransaction().replace(com.chicseven.vv.R.id.root, fragment, "tag_fragment_category").commit()
        }
    }

    override fun initData() {
    }

    override fun initEvent() {
    }

    override fun initView() {
    }

    override fun useDefaultToolBar() = false
}
