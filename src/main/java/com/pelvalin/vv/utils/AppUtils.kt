package com.pelvalin.vv.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvalin.base.utils.PackageInfoUtils
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.bean.CurrencyFormatRules
import com.pelvalin.vv.bean.NativeConfig
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.ProductListActivity
import com.pelvalin.vv.ui.activity.WebActivity
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * The user's state kept in SharedPreferences (login, language, currency, country, the account and
 * user info as JSON, launch count) and small app helpers. loginStatus, userLanguage and accountInfo
 * are also read through getLoginStatus(), getUserLanguage() and getAccountInfo().
 */
object AppUtils {
    private const val LOGIN_STATUS = "login_status"
    private const val USER_LANGUAGE = "user_language"
    private const val USER_LANGUAGE_FULL_NAME = "user_language_full_name"
    private const val USER_CURRENCY = "user_currency"
    private const val USER_COUNTRY = "user_country"
    private const val USER_COUNTRY_ID = "user_country_id"
    private const val ACCOUNT_INFO = "account_info"
    private const val USER_INFO = "user_info"
    private const val LAUNCH_COUNT = "launch_count"

    var loginStatus: Boolean
        @JvmName("loginStatus") get() = SPUtils.getBoolean(LOGIN_STATUS)
        @JvmName("loginStatus") set(value) = SPUtils.putBoolean(LOGIN_STATUS, value)

    fun getLoginStatus() = loginStatus

    fun setLoginStatus(status: Boolean) = SPUtils.putBoolean(LOGIN_STATUS, status)

    /** the site language code, "en" until one is chosen */
    @get:JvmName("userLanguage")
    val userLanguage: String
        get() = SPUtils.getString(USER_LANGUAGE).ifEmpty { "en" }

    fun getUserLanguage() = userLanguage

    fun setUserLanguage(language: String) = SPUtils.putString(USER_LANGUAGE, language)

    fun getUserLanguageFullName() = SPUtils.getString(USER_LANGUAGE_FULL_NAME)

    fun setUserLanguageFullName(name: String) = SPUtils.putString(USER_LANGUAGE_FULL_NAME, name)

    fun getUserCurrency() = SPUtils.getString(USER_CURRENCY).ifEmpty { Key.USER_DEFAULT_CURRENCY }

    fun setUserCurrency(currency: String) = SPUtils.putString(USER_CURRENCY, currency)

    fun getUserCountry() = SPUtils.getString(USER_COUNTRY)

    fun setUserCountry(country: String) = SPUtils.putString(USER_COUNTRY, country)

    fun setUserCountryId(countryId: String) = SPUtils.putString(USER_COUNTRY_ID, countryId)

    /** the account info as JSON, "" when none is stored */
    @get:JvmName("accountInfo")
    val accountInfo: String
        get() = SPUtils.getString(ACCOUNT_INFO)

    fun getAccountInfo() = accountInfo

    fun setAccountInfo(json: String) = SPUtils.putString(ACCOUNT_INFO, json)

    fun getUserInfo() = SPUtils.getString(USER_INFO)

    fun setUserInfo(json: String) = SPUtils.putString(USER_INFO, json)

    fun addLaunchCount() = SPUtils.putInt(LAUNCH_COUNT, SPUtils.getInt(LAUNCH_COUNT).coerceAtLeast(0) + 1)

    fun getVersionName(context: Context): String? = PackageInfoUtils.getVersionName(context)

    fun isPkgInstalled(context: Context, pkg: String) = try {
        context.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Play services' availability code (ConnectionResult.SUCCESS when they can be used) */
    fun getPlayServicesAvailableResult(activity: Activity) = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)

    /** true unless this app's process is in the foreground */
    fun isAppInBackground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses.orEmpty().none {
            it.processName == context.packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    fun getString(resId: Int): String = VVApplication.instance.getString(resId)

    /** Opens a web page (a full url or a path of the shop site) in WebActivity; no url opens the home tab. */
    fun jumpH5(context: Context, url: String?) {
        val intent = if (url.isNullOrEmpty()) {
            Intent(context, MainActivity::class.java).putExtra("TAG", "tag_fragment_home_native")
        } else {
            Intent(context, WebActivity::class.java).putExtra(Web.WEB_URL, url)
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens what a banner or entry points at: its product list (config type 1) or product (type 3) natively, else its web page. */
    fun jumpNative(context: Context, url: String?, nativeConfig: NativeConfig?) {
        val intent = when (nativeConfig?.type) {
            1 -> Intent(context, ProductListActivity::class.java).putExtra("config", nativeConfig)
            3 -> Intent(context, ProductDetailActivity::class.java).putExtra("cat_id", nativeConfig.gid)
            else -> return jumpH5(context, url)
        }
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** a JSON object of counts, e.g. {"12":2}; empty for "" */
    fun jsonToMap(json: String): MutableMap<String, Int> =
            Gson().fromJson(json, object : TypeToken<MutableMap<String, Int>>() {}.type) ?: mutableMapOf()

    /** the amount with the currency's symbol, separators and decimals */
    fun getNumFormat(value: Double, rules: CurrencyFormatRules) = getConversionPrice(value, rules, 0)

    /**
     * The amount rounded to rules.decimals (up when rules.ceil is 1), grouped with thousandsSep, with
     * decPoint, and the symbol before it (after it when amountFirst is 1; a space between unless
     * noWhiteSpace is 1). decimlRz 1 drops trailing zero decimals, e.g. 12.50 → 12.5, 12.00 → 12.
     */
    fun getConversionPrice(value: Double, rules: CurrencyFormatRules, decimlRz: Int): String {
        var amount = BigDecimal(value.toString()).setScale(rules.decimals, if (rules.ceil == 1) RoundingMode.CEILING else RoundingMode.HALF_UP)
        if (decimlRz == 1) amount = amount.stripTrailingZeros().let { if (it.scale() < 0) it.setScale(0) else it }
        val symbols = DecimalFormatSymbols().apply {
            decimalSeparator = rules.decPoint.firstOrNull() ?: '.'
            groupingSeparator = rules.thousandsSep.firstOrNull() ?: ','
        }
        val format = DecimalFormat(if (amount.scale() > 0) "#,##0." + "0".repeat(amount.scale()) else "#,##0", symbols)
        format.isGroupingUsed = rules.thousandsSep.isNotEmpty()
        val space = if (rules.noWhiteSpace == 1) "" else " "
        val number = format.format(amount)
        return if (rules.amountFirst == 1) number + space + rules.symbol else rules.symbol + space + number
    }
}
