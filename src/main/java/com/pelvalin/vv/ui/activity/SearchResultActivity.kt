/*
 * Hosts a ProductListFragment in R.id.root. It passes the "searchKey" extra from SearchActivity to
 * the fragment as a "searchKey" argument.
 */
package com.pelvalin.vv.ui.activity

import android.os.Bundle

import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.ui.fragment.ProductListFragment

class SearchResultActivity : PBaseActivity(){
    override fun initEvent() {
    }

    override fun useDefaultToolBar(): Boolean=false

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
        val keyWord=intent.getStringExtra("searchKey")
        val manager = supportFragmentManager
        var fragment = ProductListFragment.newInstance()
        // Without the extra, the fragment gets no arguments at all.
        if (keyWord!=null){
            val bundle = Bundle()
            bundle.putCharSequence("searchKey", keyWord)
            fragment.arguments = bundle
        }
        if (fragment != null) {
            manager.beginTransaction().replace(R.id.root, fragment, ProductListFragment.Companion.TAG).commit()
        }
    }
}
