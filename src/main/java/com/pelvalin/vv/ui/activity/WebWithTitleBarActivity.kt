package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.text.TextUtils
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import org.greenrobot.eventbus.EventBus

/**
 * A web page under a title bar (`Web.HAS_TITLE`, shown unless false), loaded by GET or by a POST of
 * `Web.WEB_POST_PARAMS`. The payment pages (`payment_code`, or `from` the order pages) have the
 * order screens refresh when they close; a page opened from a push returns to the main screen.
 */
class WebWithTitleBarActivity : WebActivity() {

    override fun useDefaultToolBar() = intent.getBooleanExtra(Web.HAS_TITLE, true)

    override fun finish() {
        if (!TextUtils.isEmpty(intent.getStringExtra("payment_code")) || intent.getStringExtra("from") == "order_page") {
            EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        }
        if (intent.getBooleanExtra("from_push", false)) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }
}
