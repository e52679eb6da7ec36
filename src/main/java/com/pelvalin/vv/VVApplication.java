/*
 * Sets up process-wide state when the process starts and holds the fields that screens read and
 * write directly. onCreate stores the instance first, so getInstance, and CookieDbUtil which
 * relies on it, work from then on. It then injects apiComponent, loads or creates a lasting device
 * id, reads the language and currency, installs the crash handler, and starts analytics, the
 * advertising id and cookies. The static flags value is set through setFlags; PBaseActivity
 * compares it to 1 to spot a restored process. The class also has helpers for the no-network
 * dialog, going to the background and ending the process.
 */
package com.pelvalin.vv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pelvalin.base.framework.MApplication;
import com.pelvalin.retrofit.http.cookie.OkCookieJar;
import com.pelvalin.vv.bean.Countries;
import com.pelvalin.vv.bean.Currencies;
import com.pelvalin.vv.bean.FunctionUrlBean;
import com.pelvalin.vv.bean.Languages;
import com.pelvalin.vv.bean.Slogan;
import com.pelvalin.vv.bean.UserInfoBean;
import com.pelvalin.vv.crash.CustomCrashHandler;
import com.pelvalin.vv.di.component.ApiComponent;
import com.pelvalin.vv.di.component.DaggerApiComponent;
import com.pelvalin.vv.expansion.VVApplicationExpansionKt;
import com.pelvalin.vv.google.Analytics;
import com.pelvalin.vv.utils.AppUtils;
import com.pelvalin.vv.utils.CookieUpdateManager;

import java.util.UUID;

/**
 * The application: the app-wide state that screens share (user, bag count, side-bar lists, function
 * urls) and what starting the program does.
 */
public class VVApplication extends MApplication {
    public ApiComponent apiComponent;
    /**
     * This is null until onCreate assigns it, so any code that reads it earlier gets null.
     */
    public static VVApplication instance;
    /** 1 once MainActivity has started in this process */
    private static int flags;

    public int mBagItems;
    public String mUserName;
    public UserInfoBean mUserInfo;
    public FunctionUrlBean mFunctionUrl;
    public Languages mLanguages;
    public Currencies mCurrencies;
    public Countries mCountries;
    public Slogan mSloganData;
    public String mActivityLabel;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public String deviceId_2;
    /** the latest cookie string of the web pages */
    private String cookie;

    public static VVApplication getInstance() {
        return instance;
    }

    public static void setFlags(int flag) {
        flags = flag;
    }

    public static int getFlags() {
        return flags;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before every init step, so code those steps run can already reach
        // getInstance.
        instance = this;
        DaggerApiComponent.create().inject(this);
        SharedPreferences sp = getSharedPreferences("device", Context.MODE_PRIVATE);
        // A random UUID is made on the first start and stored, and later starts read it back. The
        // id therefore lasts until the app's data is cleared.
        deviceId_2 = sp.getString("device_id", null);
        if (deviceId_2 == null) {
            deviceId_2 = UUID.randomUUID().toString();
            // apply writes in the background, but deviceId_2 already holds the value, so this
            // start does not wait for the write.
            sp.edit().putString("device_id", deviceId_2).apply();
        }
        // languageCode and currency are fields inherited from MApplication.
        languageCode = AppUtils.INSTANCE.getUserLanguage();
        currency = AppUtils.INSTANCE.getUserCurrency();
        // The handler that was in place before is handed to CustomCrashHandler as well.
        Thread.setDefaultUncaughtExceptionHandler(new CustomCrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        Analytics.Companion.getInstance().init(this);
        VVApplicationExpansionKt.initGaid(this);
        // The cookie store is created here with the application context, so later getInstance
        // calls return this same object.
        OkCookieJar.getInstance(this);
        CookieUpdateManager.Companion.generateCookie(this);
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void showNetNotAvaribleDlg(Activity activity, Context context) {
        showNetNotAvaribleDlg(activity, context, null);
    }

    /** Tells that there is no network; the button runs onSure when one is given. */
    public void showNetNotAvaribleDlg(Activity activity, Context context, DialogInterface.OnClickListener onSure) {
        // A missing or finishing activity gets no dialog at all.
        if (activity == null || activity.isFinishing()) return;
        // With a null onSure, the OK button only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(context.getString(R.string.no_internet_connection))
                .setPositiveButton(android.R.string.ok, onSure)
                .show();
    }

    /** Sends the app to the background, as the home key does. */
    public void runBackground() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because this starts an activity from the Application context, not
        // from an activity.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
    }

    public void exitProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
