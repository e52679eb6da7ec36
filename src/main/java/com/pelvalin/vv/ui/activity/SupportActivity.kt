/*
 * Offers FAQ and contact links and, in debug builds, a text field that overrides the home page
 * address. initData reads the account info from the "key_user_info" intent extra, and that info
 * supplies the URL each link opens in WebActivity. If the extra is absent, both links do nothing.
 * The debug button stores the typed text in Page.HOME, posts a ReloadEvent for subscribers and
 * closes the screen.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.pelvalin.vv.BuildConfig
import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseStateActivity
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.expansion.click
import kotlinx.android.synthetic.main.activity_support.*
import org.greenrobot.eventbus.EventBus

class SupportActivity : PBaseStateActivity(), View.OnClickListener {

    private var mAccountInfo: AccountInfoBean? = null

    override fun getSuccessView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_support, null, false)
    }

    override fun initView() {
        setupTitle(R.string.my_support)
        faq.setOnClickListener(this)
        contact_us.setOnClickListener(this)
        // The debug controls stay hidden and unbound unless the build flag is set.
        if (BuildConfig.IS_DEBUG) {
            debug_container.visibility = View.VISIBLE
            bt_debug.click(this)
        }
        // Nothing needs loading here, so the success view is shown at once.
        stateLayout.showSuccessView()
    }


    override fun initData() {
        mAccountInfo = intent.getParcelableExtra("key_user_info")
    }

    override fun initEvent() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.faq -> {
                mAccountInfo?.let {
                    val toWebActivity = Intent(this, WebActivity::class.java)
                    // The FAQ page also gets a from_page value of "learn_more", while the contact
                    // link passes only the URL.
                    toWebActivity.putExtra(Web.WEB_URL, it.FaqUrl)
                    toWebActivity.putExtra("from_page", "learn_more")
                    startActivity(toWebActivity)
                }
            }
            R.id.contact_us -> {
                mAccountInfo?.let {
                    jumpH5(it.contactUrl)
                }
            }
            R.id.bt_debug -> {
                Page.HOME = et_debug.text.toString()
                EventBus.getDefault().post(ReloadEvent("reload"))
                finish()
            }
        }
    }

    /**
     * A null URL opens nothing.
     */
    private fun jumpH5(url: String?) {
        url?.apply {
            val toWebActivity = Intent(this@SupportActivity, WebActivity::class.java)
            toWebActivity.putExtra(Web.WEB_URL, url)
            startActivity(toWebActivity)
        }
    }
}
