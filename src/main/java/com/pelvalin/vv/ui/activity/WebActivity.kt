/*
 * Hosts a WebFragment in the shared container, built from the intent's extras unless the fragment
 * manager already holds one, as after a restore. Activity results are passed on to the fragment,
 * and back presses go to it while its page history allows.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.ui.fragment.WebFragment

/** A web page (`Web.WEB_URL`) without a title bar; back goes through the page history first. */
open class WebActivity : PBaseActivity() {

    protected lateinit var webFragment: WebFragment

    override fun useDefaultToolBar() = false

    override fun initLayout() {
        setContentView(R.layout.activity_common_fragment)
    }

    override fun initView() {
        // Reusing the fragment found in R.id.root avoids stacking a second page over a restored
        // one. commitNow makes webFragment usable as soon as initView returns.
        webFragment = supportFragmentManager.findFragmentById(R.id.root) as? WebFragment
                ?: WebFragment.newInstance(intent.extras).also {
                    supportFragmentManager.beginTransaction().replace(R.id.root, it).commitNow()
                }
    }

    override fun initEvent() {
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of pickers the page started are handled by the fragment.
        webFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // goBack returning false means the page had no history left, so the activity closes.
        if (!webFragment.goBack()) super.onBackPressed()
    }
}
