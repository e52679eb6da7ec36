/*
 * Shows the app's settings screen, which lets the user pick language, currency and ship-to
 * country, change password, clear the cache, sign out, and open help pages. The help page
 * addresses and the about-us address come from the launching intent in initData. initView shows
 * the sign-out and change-password rows only for a logged-in user. onResume re-reads language,
 * currency and country, so the labels pick up a new choice after a selection screen closes.
 * Sign-out goes through the injected presenter, which answers with loginOutSuccess or
 * loginOutError. While the loading overlay is shown, finish does nothing.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.pelvalin.vv.BuildConfig
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Constant
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.HelpUrlBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.handle.GlobalCouponHandler
import com.pelvalin.vv.mvp.contract.SettingActivityContract
import com.pelvalin.vv.mvp.presenter.SettingActivityPresenter
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.DataCleanUtil
import com.pelvalin.vv.utils.SPUtils

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus

import javax.inject.Inject

/**
 * Also acts as the click listener for every row and as the callback of the clear-cache confirm
 * dialog.
 */
class SettingActivity : BaseStateMvpActivity<SettingActivityPresenter>(), SettingActivityContract.View, View.OnClickListener, ConfirmDialog.ConfirmCallBack {


    override fun useDefaultToolBar() = true

    /**
     * Set only by initInjector, which returns it to the base class as this screen's presenter.
     */
    @Inject
    lateinit var mSettingActivityPresenter: SettingActivityPresenter

    /**
     * Help page addresses passed in by the caller; while null, the help rows ignore taps.
     */
    private var urls: HelpUrlBean? = null
    /**
     * These four values are refreshed on every onResume and passed as the current choice to the
     * matching selection screen.
     */
    private var curLanguageFullName: String? = null
    private var curLanguage: String? = null
    private var curCurrency: String? = null
    private var curCountry: String? = null
    private var about_us: String?=null
    /**
     * Every row sends its taps to onClick, which picks the action by view id.
     */
    override fun initEvent() {
        fl_language.setOnClickListener(this)
        fl_currency.setOnClickListener(this)
        fl_shipto.setOnClickListener(this)
        fl_changepass.setOnClickListener(this)
        fl_clearcache.setOnClickListener(this)
        bt_signout.setOnClickListener(this)
        fl_payment_method.setOnClickListener(this)
        fl_return_policy.setOnClickListener(this)
        fl_shipping_guide.setOnClickListener(this)
        fl_delivery_time.setOnClickListener(this)
        fl_term_and_conditions.setOnClickListener(this)
        fl_privacy_notice.setOnClickListener(this)
        fl_about_us.setOnClickListener(this)
        tv_version.setOnClickListener(this)
        ll_developer_mode.click(this)
    }

    /**
     * Reads "isLogin" from the launching intent, which defaults to false, so a caller that omits
     * it hides the account rows.
     */
    override fun initView() {
        getStateLayout().showSuccessView()
        val login = intent.getBooleanExtra("isLogin", false)
        val title = resources.getString(R.string.settings)
        setupTitle(title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        bt_signout.visibility = if (login) View.VISIBLE else View.GONE
        fl_changepass.visibility = if (login) View.VISIBLE else View.GONE
        tv_version.text = "Version V${AppUtils.getVersionName(this)}"
        // The developer-mode row stays hidden unless this is a debug build or the version label
        // has already been tapped eight times, for example on an earlier visit to this screen. A
        // count of 5 in a release build returns here with the row still hidden.
        if (Constant.versionClickNum < 8 && !BuildConfig.IS_DEBUG) return
        ll_developer_mode.visibility = View.VISIBLE
    }

    override fun initData() {
        urls = intent.getParcelableExtra("urls")
        about_us=intent.getStringExtra("about_us")
    }

    /**
     * Supplies the content that the state layout shows as its success view.
     */
    override fun getSuccessView(): View = View.inflate(this, R.layout.activity_setting, null)

    /**
     * The labels are filled before super.onResume.
     */
    override fun onResume() {
        curLanguage = AppUtils.getUserLanguage()
        curLanguageFullName = AppUtils.getUserLanguageFullName()
        curCurrency = AppUtils.getUserCurrency()
        curCountry = AppUtils.getUserCountry()
        tv_current_country.text = curCountry
        tv_currency.text = curCurrency
        tv_language.text = curLanguageFullName
        super.onResume()
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * If mainComponent is null, nothing is injected and reading the lateinit presenter throws.
     */
    override fun initInjector(): SettingActivityPresenter {
        mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mSettingActivityPresenter
    }

    /**
     * The success view is restored before the rest of the work because finish refuses to close the
     * screen while the loading view is shown. The stored login state, favourite count, coupon data
     * and analytics user id are then cleared, and the "LoginOut" event tells subscribers about the
     * change.
     */
    override fun loginOutSuccess(data: UserInfoBean) {
        getStateLayout().showSuccessView()
        AppUtils.setLoginStatus(false)
        SPUtils.putInt(Key.LOVE_COUNT, 0)
        EventBus.getDefault().post(MessageEvent("LoginOut"))
        GlobalCouponHandler.getInstance().clearData()
        Analytics.event.setUserId("")
        finish()
    }

    /**
     * Restoring the view removes the loading overlay, so the user can try again or leave the
     * screen.
     */
    override fun loginOutError(msg: String) {
        getStateLayout().showSuccessView()
    }

    /**
     * Request codes 1, 2 and 3 tell the language, currency and country results apart.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.chicseven.vv.R.id.fl_language -> {
                val bundle = Bundle()
                if (curLanguage != null) {
                    bundle.putCharSequence("language", curLanguage)
                }
                openActivityForResult(SelectLanguageActivity::class.java, bundle, 1)
            }
            com.chicseven.vv.R.id.fl_currency -> {
                val bundle = Bundle()
                if (curCurrency != null) {
                    bundle.putCharSequence("currency", curCurrency)
                }
                openActivityForResult(SelectCurrencyActivity::class.java, bundle, 2)
            }
            com.chicseven.vv.R.id.fl_shipto -> {
                val bundle = Bundle()
                if (curCountry != null) {
                    bundle.putCharSequence("country", curCountry)
                    // "reload" is sent only when a current country is known.
                    bundle.putBoolean("reload", true)
                }
                openActivityForResult(SelectCountryActivity::class.java, bundle, 3)
            }
            com.chicseven.vv.R.id.fl_changepass -> {
                openActivity(ChangePassActivity::class.java)
            }
            com.chicseven.vv.R.id.bt_signout -> {
                // The loading overlay goes up only when a request will actually be sent; offline,
                // the app-level no-network dialog is shown instead.
                if (CommonUtil.isNetworkAvailable(this)) {
                    getStateLayout().showLoadingViewAbove()
                    mSettingActivityPresenter.loginOut(this)
                } else {
                    VVApplication.getInstance().showNetNotAvaribleDlg(this, this, null)
                }
            }
            // Unlike the other help rows, the return policy opens WebActivity directly with a
            // "from_page" extra instead of going through jumpH5.
            com.chicseven.vv.R.id.fl_return_policy -> {
                urls?.let {
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra(Web.WEB_URL, it.return_policy)
                    intent.putExtra("from_page", "learn_more")
                    startActivity(intent)
                }
            }
            com.chicseven.vv.R.id.fl_payment_method -> {
                urls?.let {
                    AppUtils.jumpH5(this, it.payment)
                }
            }
            com.chicseven.vv.R.id.fl_shipping_guide -> {
                urls?.let {
                    AppUtils.jumpH5(this, it.shipping)
                }
            }
            com.chicseven.vv.R.id.fl_delivery_time -> {
                urls?.let {
                    AppUtils.jumpH5(this, it.estimate)
                }
            }
            com.chicseven.vv.R.id.fl_term_and_conditions -> {
                urls?.let {
                    AppUtils.jumpH5(this, it.terms)
                }
            }
            com.chicseven.vv.R.id.fl_privacy_notice -> {
                urls?.let {
                    AppUtils.jumpH5(this, it.pricacy)
                }
            }
            com.chicseven.vv.R.id.fl_about_us -> {
                // The about-us address comes from the intent, and nothing happens when it is
                // absent.
                about_us.let {
                    if (it != null) {
                        AppUtils.jumpH5(this, it)
                    }
                }
            }
            // The cache is cleared only after the user confirms, through callBack.
            com.chicseven.vv.R.id.fl_clearcache -> {
                val dialog = ConfirmDialog.newInstance()
                dialog.setConfirmCallBack(this)
                dialog.show(this, resources.getString(R.string.clear_cache_remind_message))
            }
            com.chicseven.vv.R.id.ll_developer_mode -> {
                val intent = Intent(this, DeveloperModeActivity::class.java)
                startActivity(intent)
            }
            com.chicseven.vv.R.id.tv_version -> {
                // Developer mode is unlocked after tapping the version eight times
                Constant.versionClickNum++
                if (Constant.versionClickNum>=8){
                    // The launch happens only on the tap that first reveals the row, so the eighth
                    // tap opens developer mode and the ninth and later taps only count. When
                    // initView has already shown the row, taps here never open it.
                    if (ll_developer_mode.visibility==View.GONE) {
                        ll_developer_mode.visibility = View.VISIBLE
                        val intent = Intent(this, DeveloperModeActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
    }


    /**
     * The channel argument is ignored, and every confirmation clears all cached data.
     */
    override fun callBack(channel: String) {
        DataCleanUtil.clearAllCache(this)
        showToast(resources.getString(R.string.cache_cleared))
    }

    /**
     * This guard blocks every close while a sign-out request is in flight, including the up button
     * if it calls finish.
     */
    override fun finish() {
        if (getStateLayout().isShowLoading) {
            return
        }
        super.finish()
    }

}
