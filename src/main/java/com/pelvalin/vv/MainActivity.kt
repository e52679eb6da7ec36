/*
 * Hosts the app's four bottom tabs (home, category, bag, account) and switches them by hiding and
 * showing fragments in one container whenever the radio group's checked button changes. The base
 * activity's hooks set the API base URLs, wire the tabs, open the selected tab, run a one-time
 * update check and refresh the bag badge. Push payloads come either as a JSON extra or from
 * PushHelperUtil; processPushIntent opens them once the user is logged in, otherwise it sends the
 * user to login and resumes on a "LoginOk" message. EventBus subscribers keep the badge, base URL
 * and download progress current and start APK installation through the install-permission checks.
 */
package com.pelvalin.vv

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import butterknife.ButterKnife
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.retrofit.RedirectUrlEvent
import com.pelvalin.retrofit.http.HttpManager
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.base.VVContextWrapper
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.base.manager.UpdateManager
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.bean.MsgCountEvent
import com.pelvalin.vv.bean.event.InstallEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.bean.event.ProgressEvent
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.SplashActivity
import com.pelvalin.vv.ui.fragment.AccountFragment
import com.pelvalin.vv.ui.fragment.BagFragment
import com.pelvalin.vv.ui.fragment.CategoryFragment
import com.pelvalin.vv.ui.fragment.FavoriteListFragment
import com.pelvalin.vv.ui.fragment.HomeNativeFragment
import com.pelvalin.vv.ui.widget.ProgressDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.L
import com.pelvalin.vv.utils.Once
import com.pelvalin.vv.utils.PushHelperUtil
import com.pelvalin.vv.utils.SPUtils
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : PBaseActivity() {

    /**
     * Time of the last back press on the home tab; a second press within 2000 ms of it leaves the
     * app.
     */
    private var firstTime: Long = 0
    /**
     * APK path set by InstallEvent; installApk dereferences it with !!, so every install path
     * relies on that event having arrived first.
     */
    private var apkFile: File? = null
    /**
     * True while a push waits for login, so the login screen opens only once and a later "LoginOk"
     * message can resume the push.
     */
    private var needProcessPush: Boolean = false

    /**
     * Assigned by switchFragment, so it holds a value only after the first tab switch has run.
     */
    private lateinit var fm: FragmentManager
    /**
     * A new transaction is started for each switch because a committed transaction cannot be
     * reused.
     */
    private lateinit var ft: FragmentTransaction
    /**
     * Created by the first ProgressEvent and reused for later ones.
     */
    private var progressDlg: ProgressDialog? = null
    private var updateManager: UpdateManager? = null

    val TAG = "MainActivity"

    /**
     * Tag of the selected tab; it is also the fragment manager tag of that tab's fragment and
     * decides what createFragment builds.
     */
    private var curTag = TAG_FRAGMENT_HOME


    override fun onCreate(savedInstanceState: Bundle?) {
        // Called ahead of super.onCreate so the flag is in place before any work the base class
        // does there.
        VVApplication.setFlags(1)
        super.onCreate(savedInstanceState)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_main)

        ButterKnife.bind(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    /**
     * Order matters: the radio listener must be set before launchFragment checks a button, because
     * that check is what triggers switchFragment and adds the first fragment.
     */
    override fun initView() {
        setBaseUrl()
        setRadioGroup()
        launchFragment(curTag)
    }

    override fun initData() {
        // Guarded by Once under the "UPDATE_SHOWED" key, so repeated initData calls do not repeat
        // the update check.
        Once.once("UPDATE_SHOWED") {
            checkUpdate()
        }
        notifyBadge()

        // A push is handled only when the intent extra or the stored MessageBean holds something.
        if (intent.getStringExtra(KEY_PUSH) == null && PushHelperUtil.getMessageBean() == null) return

        processPushIntent()
    }

    override fun initEvent() {
        checkNetWork = false
    }

    /**
     * Each base URL ends with "/" so relative request paths append to it; for example, with user
     * language "en" the home base becomes Host.HTTPS + Page.HOME + "/en/".
     */
    private fun setBaseUrl() {
        HttpManager.BASE_URL = (Host.HTTPS + Page.HOME + getLangSuffix()).trimEnd(*charArrayOf()) + "/"
        HttpManager.BASE_APP_URL = (Host.HTTPS + Page.APP_URL).trimEnd(*charArrayOf()) + "/"

        URLManager.handleBaseAppUrl(HttpManager.BASE_URL)
    }

    private fun getLangSuffix(): String {
        return "/" + AppUtils.getUserLanguage()
    }

    override fun protectApp() {
        // Restarts from SplashActivity and finishes this instance.
        startActivity(Intent(this, SplashActivity::class.java))
        this.finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            // Replacing the stored intent lets onResume and processPushIntent read the new extras
            // instead of the launch ones.
            setIntent(intent)
            // A push takes precedence over a "TAG" extra; without either, the intent is passed to
            // the first HomeNativeFragment found.
            if (intent!!.getStringExtra(KEY_PUSH) != null || PushHelperUtil.getMessageBean() != null) {
                processPushIntent()
                return
            }

            val stringExtra = intent.getStringExtra("TAG")
            if (stringExtra != null) {
                launchFragment(stringExtra)
            } else {
                val fragments = fm.fragments
                for (fragment in fragments) {
                    if (fragment is HomeNativeFragment) {
                        fragment.onNewIntent(intent)
                        break
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception here, including a null intent hitting !!, is only recorded to
            // Crashlytics and the intent is dropped.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked again on each resume; after a push succeeds its sources are cleared, so repeat
        // calls return early in processPushIntent.
        if (intent.getStringExtra(KEY_PUSH) == null && PushHelperUtil.getMessageBean() == null) return

        processPushIntent()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMsgCount(message: MsgCountEvent) {
        // A cartCount of -1 or less means no count was sent; the stored count is kept but the
        // badge is still redrawn and the corner-mark refresh is still posted.
        if (message.cartCount > -1) {
            VVApplication.getInstance().mBagItems = message.cartCount
            SPUtils.putInt(Key.BAG_COUNT, message.cartCount)
        }
        notifyBadge()
        EventBus.getDefault().post(MessageEvent("refresh_corner_mark"))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadActivity(message: ReloadEvent) {
        finish()
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK with NEW_TASK makes the new MainActivity the only activity left in the task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveMessage(event: MessageEvent) {
        // Only resumes a push that was held back by the login check.
        if (event.message == "LoginOk" && needProcessPush) {
            processPushIntent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun redirectUrl(message: RedirectUrlEvent) {
        // The event's URL is only tested for emptiness; setBaseUrl rebuilds both base URLs from
        // Host, Page and the user language.
        if (!TextUtils.isEmpty(message.redirectUrl))
            setBaseUrl()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProgressEvent) {
        // The dialog is shown once and then only updated by each progress event.
        if (progressDlg == null) {
            progressDlg = ProgressDialog(this)
            progressDlg!!.show()
            progressDlg!!.setCanceledOnTouchOutside(false)
        }
        progressDlg!!.setProgress(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: InstallEvent) {
        apkFile = File(event.filePath)
        checkIsAndroidO()
    }

    private fun setRadioGroup() {
        // Every checked change ends in switchFragment; the bag tab sends no analytics event, and
        // an unknown id leaves curTag unchanged.
        home_navi_container.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.home_navi_rb_home -> {
                    curTag = TAG_FRAGMENT_HOME
                    Analytics.getEvent().push("home_page")
                    setAndroidNativeLightStatusBar(false)
                }
                R.id.home_navi_rb_category -> {
                    curTag = TAG_FRAGMENT_CATEGORY
                    Analytics.getEvent().push("category_page")
                    setAndroidNativeLightStatusBar(true)
                }
                R.id.home_navi_rb_cart -> {
                    curTag = TAG_FRAGMENT_BAG
                    setAndroidNativeLightStatusBar(true)
                }
                R.id.home_navi_rb_account -> {
                    curTag = TAG_FRAGMENT_ACCOUNT
                    Analytics.getEvent().push("account_page")
                    setAndroidNativeLightStatusBar(true)
                }
            }

            switchFragment()
        }
    }

    private fun switchFragment() {
        fm = supportFragmentManager
        ft = fm.beginTransaction()
        resetFragments(fm, ft)
        showCurrentFragment(fm, ft)
        ft.commitAllowingStateLoss()
    }

    private fun resetFragments(fm: FragmentManager, ft: FragmentTransaction) {
        // Hides every tab fragment type, FavoriteListFragment included, before the current one is
        // shown, so only one tab is visible after commit.
        for (fragment in fm.fragments) {
            if (fragment is HomeNativeFragment ||
                    fragment is CategoryFragment ||
                    fragment is FavoriteListFragment ||
                    fragment is BagFragment ||
                    fragment is AccountFragment) {
                ft.hide(fragment)
            }
        }
    }

    private fun showCurrentFragment(fm: FragmentManager, ft: FragmentTransaction) {
        // Reuses the fragment stored under curTag; otherwise creates and adds it under that tag so
        // the next lookup finds it. The !! throws if curTag has no case in createFragment.
        var fragment = fm.findFragmentByTag(curTag)
        if (fragment != null) {
            ft.show(fragment)
        } else {
            fragment = createFragment()!!
            ft.add(R.id.main_content, fragment, curTag)
        }
        fragment.userVisibleHint = true
    }

    private fun createFragment(): Fragment? {
        // TAG_FRAGMENT_FAVORITE and any other tag map to null.
        return when (curTag) {
            TAG_FRAGMENT_CATEGORY -> { CategoryFragment.newInstance() }
            TAG_FRAGMENT_BAG -> { BagFragment.newInstance() }
            TAG_FRAGMENT_ACCOUNT -> { AccountFragment.newInstance() }
            TAG_FRAGMENT_HOME -> { HomeNativeFragment.newInstance() }
            else -> null
        }
    }

    private fun launchFragment(extras: String) {
        // Checking a button fires the radio listener, which does the actual switch; a button that
        // is already checked raises no change, so no switch follows, and unlisted tags are
        // ignored.
        if (home_navi_container == null) return
        when (extras) {
            TAG_FRAGMENT_HOME -> { home_navi_rb_home.isChecked = true }
            TAG_FRAGMENT_CATEGORY -> { home_navi_rb_category.isChecked = true }
            TAG_FRAGMENT_BAG -> { home_navi_rb_cart.isChecked = true }
            TAG_FRAGMENT_ACCOUNT -> { home_navi_rb_account.isChecked = true }
        }
    }

    private fun checkUpdate() {
        updateManager = UpdateManager(this)
        updateManager!!.check()
    }

    private fun notifyBadge() {
        // Example: a stored count of 150 shows "99+", 7 shows "7", and 0 or less hides the badge.
        val msgCount = SPUtils.getInt(Key.BAG_COUNT)
        if (msgCount < 1) {
            tv_bag_count.visibility = View.GONE
            return
        }
        if (msgCount > 99) {
            tv_bag_count.text = "99+"
        } else {
            tv_bag_count.text = msgCount.toString()
        }
        tv_bag_count.visibility = View.VISIBLE
    }

    private fun installApk() {
        L.d(TAG, "install apk path:" + apkFile!!.absolutePath)
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            L.d(TAG, " VERSION_CODES NOT Grant!!")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            val contentUri = FileProvider.getUriForFile(this, "com.chicseven.vv.fileProvider", apkFile!!)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        startActivity(intent)
    }

    private fun  checkIsAndroidO() {
        // From API 26 the app must be allowed to install packages; otherwise the permission is
        // requested and the flow continues in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.packageManager.canRequestPackageInstalls()) {
                installApk()
            } else {
                ActivityCompat.requestPermissions(this,
                        arrayOf(android.Manifest.permission.REQUEST_INSTALL_PACKAGES),
                        INSTALL_PACKAGES_REQUESTCODE)
            }
        } else {
            installApk()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                installApk()
            } else {
                // On denial the unknown-sources settings screen opens, and its result comes back
                // to onActivityResult.
                startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), GET_UNKNOWN_APP_SOURCES)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The permission is checked again on return, so the install starts only if the user
        // enabled it in settings.
        if (requestCode == GET_UNKNOWN_APP_SOURCES && packageManager.canRequestPackageInstalls()) {
            installApk()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context with the user's language before the activity uses it.
        super.attachBaseContext(VVContextWrapper.wrap(newBase, AppUtils.getUserLanguage()))
    }

    override fun onBackPressed() {
        // Back on any other tab first returns to home; on home two presses within 2000 ms are
        // needed.
        if (curTag != TAG_FRAGMENT_HOME) {
            launchFragment(TAG_FRAGMENT_HOME)
        } else {
            val secondTime = System.currentTimeMillis()
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, resources.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show()
                firstTime = secondTime
            } else {
                try {
                    // If runBackground throws, the activity finishes and the process exits.
                    VVApplication.getInstance().runBackground()
                } catch (e: Exception) {
                    finish()
                    System.exit(0)
                }
            }
        }
    }

    private fun processPushIntent() {
        // Returns when the extra is null or empty and no bean is stored; the "" written after a
        // push lands here.
        if (TextUtils.isEmpty(intent.getStringExtra(KEY_PUSH)) && PushHelperUtil.getMessageBean() == null) return

        var messageBean: MessageBean? = PushHelperUtil.getMessageBean()
        // A non-empty JSON extra overrides the stored bean.
        if (!TextUtils.isEmpty(intent.getStringExtra(KEY_PUSH)))
            messageBean = JsonUtils.fromJson(intent.getStringExtra(KEY_PUSH), MessageBean::class.java)

        if (messageBean?.direct_info == null) return

        // Without login the push is kept pending and the login screen opens only on the first
        // attempt.
        if (!AppUtils.getLoginStatus()) {
            if (!needProcessPush) LoginRegisterActivity.start(this)
            needProcessPush = true
            return
        }

        PushHelperUtil.openMessageDetail(this, messageBean, true)
        // Both push sources are cleared so onResume or a later intent does not open the same
        // message twice.
        intent.putExtra(KEY_PUSH, "")
        PushHelperUtil.setMessageBean(null)
        needProcessPush = false
    }

    override fun onDestroy() {
        super.onDestroy()
        updateManager?.onDestroy()
    }

    override fun useDefaultToolBar(): Boolean {
        return false
    }

    companion object {

        const val TAG_FRAGMENT_HOME = "tag_fragment_home_native"
        const val TAG_FRAGMENT_FAVORITE = "tag_fragment_favorite"
        const val TAG_FRAGMENT_CATEGORY = "tag_fragment_category"
        const val TAG_FRAGMENT_BAG = "tag_fragment_bag"
        const val TAG_FRAGMENT_ACCOUNT = "tag_fragment_account"

        const val INSTALL_PACKAGES_REQUESTCODE = 10091
        const val GET_UNKNOWN_APP_SOURCES = 10081

        const val KEY_PUSH = "key_push"

        /**
         * onNewIntent reads the "TAG" extra to pick a tab.
         */
        fun launch(context: Context, tag: String) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("TAG", tag)
            context.startActivity(intent)
        }

        /**
         * Returns the intent without starting it; when the app is in the background NEW_TASK with
         * CLEAR_TOP is added, and the bean travels as JSON under KEY_PUSH.
         */
        fun launchPush(context: Context, bean: MessageBean): Intent {
            val intent = Intent(context, MainActivity::class.java)
            if (AppUtils.isAppInBackground(context))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra(KEY_PUSH, JsonUtils.toJson(bean))
            return intent
        }
    }
}
