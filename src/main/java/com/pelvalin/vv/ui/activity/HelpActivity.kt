/*
 * Shows a help menu whose rows each open a WebActivity with a page address taken from the
 * launching intent. initData reads a HelpUrlBean parcel under "urls" and a plain string under
 * "about_us", initEvent makes this activity the click listener of eight rows, and onClick maps the
 * tapped row id to one of those values. A row does nothing when the value it depends on is absent.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.pelvalin.vv.R
import com.pelvalin.vv.base.PBaseStateActivity
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.HelpUrlBean

/**
 * 帮助与支持
 */
class HelpActivity : PBaseStateActivity(), View.OnClickListener {
    /**
     * 获取成功布局的View
     * @return 需要被加载的View
     */
    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_help, null)
    }

    override fun initView() {
        // The state layout is switched straight to the view from getSuccessView, with no loading
        // stage in between.
        getStateLayout().showSuccessView()
        val titleHead = resources.getString(R.string.help)
        setupTitle(titleHead)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Both stay null when the intent lacks the matching extra, and then the rows that read them
     * ignore taps.
     */
    private var urls: HelpUrlBean? = null
    private var about_us: String? = null

    override fun initData() {
        urls = intent.getParcelableExtra("urls")
        about_us = intent.getStringExtra("about_us")

    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_return_policy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_payment_methods).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_shipping_guide).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_estimate_polivery_time).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_terms_and_condition).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_privacy_notice).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_safety_policy).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_about_us).setOnClickListener(this)
    }

    /**
     * Starts WebActivity with the address under Web.WEB_URL; a null address is dropped silently,
     * so a row whose field is null has no effect.
     */
    private fun jumpH5(url: String?) {
        if (url != null) {
            val intent = Intent(this@HelpActivity, WebActivity::class.java)
            intent.putExtra(Web.WEB_URL, url)
            startActivity(intent)
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Unlike the other rows, this one builds the intent itself, adds "from_page" set to
            // "learn_more", and passes return_policy as it is without checking that field for
            // null.
            R.id.ll_return_policy -> {
                if (urls != null) {
                    val intent = Intent(this@HelpActivity, WebActivity::class.java)
                    intent.putExtra(Web.WEB_URL, urls?.return_policy)
                    intent.putExtra("from_page", "learn_more")
                    startActivity(intent)
                }
            }
            // For these rows the outer check guards against a missing bean, while jumpH5 guards
            // against a missing field inside it.
            R.id.ll_payment_methods -> {
                if (urls != null) {
                    jumpH5(urls?.payment)
                }
            }
            R.id.ll_shipping_guide -> {
                if (urls != null) {
                    jumpH5(urls?.shipping)
                }
            }
            R.id.ll_estimate_polivery_time -> {
                if (urls != null) {
                    jumpH5(urls?.estimate)
                }
            }
            R.id.ll_terms_and_condition -> {
                if (urls != null) {
                    jumpH5(urls?.terms)
                }
            }
            R.id.ll_privacy_notice -> {
                if (urls != null) {
                    jumpH5(urls?.pricacy)
                }
            }
            R.id.ll_user_safety_policy -> {
                if (urls != null) {
                    jumpH5(urls?.user_safety)
                }
            }
            // This row reads its own string extra, so it still works when no HelpUrlBean was
            // passed.
            R.id.ll_about_us -> {
                if (about_us != null) {
                    jumpH5(about_us)
                }
            }
        }
    }

    override fun useDefaultToolBar(): Boolean = true
}
