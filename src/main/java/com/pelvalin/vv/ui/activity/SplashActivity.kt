package com.pelvalin.vv.ui.activity

import android.content.Intent
import com.bumptech.glide.Glide
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.bean.StartPageBean
import com.pelvalin.vv.bean.body.StartPageBody
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.utils.AppUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_splash.*

/**
 * The launcher: shows the boot image (getBootPageImg) for SPLASH_TIME, then opens MainActivity with
 * whatever the launching intent carried (deep link, push, tab) and closes. MainActivity sends a
 * restored process back here (protectApp).
 */
class SplashActivity : PBaseActivity() {

    private var bootImageRequest: Disposable? = null
    private val toMain = Runnable {
        startActivity(Intent(intent).setClass(this, MainActivity::class.java))
        finish()
    }

    override fun initLayout() {
        setContentView(R.layout.activity_splash)
    }

    override fun initView() {
    }

    override fun initEvent() {
        // Offline the app still goes on to MainActivity, which shows the home screen's own state.
        checkNetWork = false
    }

    override fun initData() {
        if (HttpManager.BASE_URL.isEmpty())
            HttpManager.BASE_URL = Host.HTTPS + Page.HOME + "/" + AppUtils.getUserLanguage() + "/"

        bootImageRequest = HttpUtil.getBaseData(StartPageBody(), StartPageBean::class.java)
            .subscribe({ res ->
                if (res.code == 0 && !res.data?.img_url.isNullOrEmpty()) {
                    Glide.with(this).load(URLManager.getImageUrl(res.data!!.img_url)).into(iv_splash)
                }
            }, { it.printStackTrace() })

        handler.postDelayed(toMain, SPLASH_TIME)
    }

    override fun useDefaultToolBar() = false

    override fun onDestroy() {
        handler.removeCallbacks(toMain)
        bootImageRequest?.dispose()
        super.onDestroy()
    }

    companion object {
        const val SPLASH_TIME = 2000L
    }
}
