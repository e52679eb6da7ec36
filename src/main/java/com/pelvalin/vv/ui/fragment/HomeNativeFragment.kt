/*
 * Drives the native home screen. It builds a home URL from the stored language and currency, then
 * asks the presenter for user info, sidebar settings, home sections, a pop-up banner and account
 * info, and renders the replies into a banner list, a slogan banner and a best-selling tab pager.
 * The user-info and home-data callbacks both read homeData to filter the banner list, so whichever
 * of them arrives second applies the new-user filter. Deep links from intents or deferred app
 * links are rebased onto weburl and routed either to a MainActivity tab or to WebActivity.
 * EventBus messages about login changes and coupon visibility re-trigger presenter calls and
 * toggle views.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.applinks.AppLinkData
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.appindexing.FirebaseAppIndex
import com.google.firebase.appindexing.Indexable
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.pelvalin.base.framework.MApplication
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.pullrefresh.PullToRefreshView
import com.pelvalin.vv.AppConfig
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.constant.Host
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.constant.Page
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.Banner
import com.pelvalin.vv.bean.HomeDataBean
import com.pelvalin.vv.bean.HomeDialogBean
import com.pelvalin.vv.bean.HomeLeftDrawBean
import com.pelvalin.vv.bean.MsgCountEvent
import com.pelvalin.vv.bean.StatusBean
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.body.FcmTokenBody
import com.pelvalin.vv.bean.event.CouponMessageEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.bean.event.ReloadEvent
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.GlobalCouponHandler
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.MessageActivity
import com.pelvalin.vv.ui.activity.SearchActivity
import com.pelvalin.vv.ui.activity.SelectCountryActivity
import com.pelvalin.vv.ui.activity.SelectCurrencyActivity
import com.pelvalin.vv.ui.activity.SelectLanguageActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.adapter.HomeType13ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType1ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType2ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType3ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType4ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType5ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType6ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType7ViewDelegate
import com.pelvalin.vv.ui.adapter.HomeType8ViewDelegate
import com.pelvalin.vv.ui.dialog.PopBannerDialog
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.L
import com.pelvalin.vv.utils.Once
import com.pelvalin.vv.utils.SPUtils
import com.pelvalin.vv.utils.UIUtils
import com.pelvalin.vv.utils.UtilsBigDecimal
import com.pelvalin.vv.utils.statusbar.StatusBarUtil
import com.pelvalin.vv.mvp.contract.HomeFragmentContract
import com.pelvalin.vv.mvp.presenter.HomeFragmentPresenter
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.android.synthetic.main.fragment_home_native.*
import kotlinx.android.synthetic.main.fragment_home_rootview.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * Implements the presenter's view contract and serves as the single click listener for the
 * toolbar, the floating buttons and the drawer rows; onClick dispatches on the view id.
 */
class HomeNativeFragment : BaseStateMvpFragment<HomeFragmentPresenter>(),HomeFragmentContract.View ,View.OnClickListener {

    /**
     * Kept in a field so that a login or logout event can dismiss the pop-up banner while it is
     * still showing.
     */
    private var mPopDialog: PopBannerDialog? = null
    /**
     * Last container height seen by the global layout listener. It starts at 0, so the first real
     * layout always resizes the pager.
     */
    private var initHeight = 0
    /**
     * Name of the selected country from the sidebar reply, used to look up the country id when the
     * server sends none.
     */
    private var curCountry: String? = null
    /**
     * Home URL set in initialize(). Deep-link rewriting needs it to be non-null, and onNewIntent
     * ignores a resolved URL equal to it.
     */
    var weburl:String?=null
    /**
     * Last home payload. It is null until the first success and is reset to null on error, so the
     * next success is never skipped as a duplicate.
     */
    private var homeData : HomeDataBean?=null
    var mLeftDrawBean: HomeLeftDrawBean? = null

    var mSwipeRefreshLayout: PullToRefreshView? = null

    /**
     * Backing list handed to HomeAdapter when the adapter is constructed.
     */
    private var bannerData = mutableListOf<Banner>()
    private var mHomeAdapter: HomeAdapter? = null

    private var mWebView: WebView? = null

    /**
     * Guards the recommendation-shown event. It is cleared after the first push, so scrolling
     * fires the event once per fragment instance.
     */
    private var flag = true

    /**
     * Set by initInjector(); every presenter call in this class reads it.
     */
    @Inject
    lateinit var mHomeFragmentPresenter: HomeFragmentPresenter

    companion object {
        const val TAG = "HomeNativeFragment"

        /**
         * Creates the fragment with an empty argument bundle.
         */
        fun newInstance(): HomeNativeFragment {
            val fragment = HomeNativeFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getSuccessView(): View =
        View.inflate(context, R.layout.fragment_home_native, null)


    /**
     * Wires the click, scroll and tab listeners, runs the launch-source tracking inside a Once
     * block, and starts the deferred app-link fetch.
     */
    override fun initEvent() {
        fl_toolbar_menu.click(this)
        stateLayout.setOnReloadListener(this)
        fab_home.click(this@HomeNativeFragment)
        ib_coupon.click(this@HomeNativeFragment)

        Once.once("LAUNCHING_APP") {
            trackOpenFrom()
        }

        // A Facebook deferred app link arrives through this callback. It is rebased with
        // openSelfURI and replayed through onNewIntent as a weburl extra, which onNewIntent treats
        // as the final URL.
        AppLinkData.fetchDeferredAppLinkData(
            context,
            object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                    // Both values are needed, because openSelfURI rebases the link on weburl.
                    if(appLinkData != null && weburl!= null){
                        val url = openSelfURI(weburl!!, appLinkData.targetUri)
                        val intent = Intent()
                        intent.putExtra("weburl", url)
                        onNewIntent(intent)
                    }

                }
            })

        toolbar_search_icon.click(this@HomeNativeFragment)
       ns_home_container.setOnScrollChangeListener(object :NestedScrollView.OnScrollChangeListener{
           override fun onScrollChange(
               v: NestedScrollView?,
               scrollX: Int,
               scrollY: Int,
               oldScrollX: Int,
               oldScrollY: Int
           ) {
               // Fires when the tab bar's top edge inside the scroll content sits at or below one
               // screen height and the event has not fired yet; the check does not depend on
               // scrollY.
               if (tl_layout.top >= ScreenUtils.getScreenHeight() && flag == true) {
                   Analytics.getEvent().push(EventData.getEventType().HOME_RECOMMAND_SHOW)

                   flag = false
               }

               // The back-to-top button shows after scrolling past a third of the screen height,
               // for example beyond 640 px on a 1920 px screen.
               if (scrollY > ScreenUtils.getScreenHeight() / 3) {
                   fab_home.show()
               } else {
                   fab_home.hide()
               }
           }
       })
        tl_layout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }
            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }
            // The tab position indexes bestSellCats directly. This relies on initBestSelling
            // creating one tab per category, in the same order.
            override fun onTabSelected(p0: TabLayout.Tab?) {
               homeData?.let {
                   val categoriesId = it.bestSellCats[p0?.getPosition()!!].catId
                   Analytics.getEvent().push(EventData.getEventType().HOME_RECOMMAND_CLICK) {
                       val eventData = EventData()
                       eventData.put(EventData.getParam().EVENT_LABEL, categoriesId.toString())
                       eventData.done()}
               }
            }


        })
    }
    /**
     * Each time the fragment becomes visible, the status bar is recoloured to the home title
     * colour.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // true show
        if (isVisibleToUser) {
            activity?.let {
                StatusBarUtil.setStatusBarColor(
                    it,
                    resources.getColor(R.color.home_title_bg)
                )
            }

        }
    }

    /**
     * Picks a target URL from several sources, each later one overwriting the earlier: Facebook
     * app link data, then an ACTION_VIEW data URI, then a weburl extra, then a path extra. Nothing
     * happens when the result is empty or equals weburl. Otherwise home URLs and cart URLs switch
     * MainActivity tabs, and any other URL opens WebActivity.
     */
    fun onNewIntent(intent: Intent?) {
        if (intent == null) return
        var url = ""

        //从Facebook延迟deep linking打开
        val value = AppLinkData.createFromActivity(activity)
        value?.also {
            if (it.targetUri != null && weburl!= null) {
                // 处理deep link
                url = openSelfURI(weburl!!, it.targetUri)
            }
        }

        //从web传过来的openSelfURI
        if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.let {
                if (weburl != null)
                    url = openSelfURI(weburl!!, it)
            }
        }

        //判断内部 intent
        if (intent.hasExtra("weburl")) {
            url = intent.getStringExtra("weburl")
        }

        if (intent.hasExtra("path")) {
            val path = intent.getStringExtra("path")

            // A path extra is joined to the home URL with the language suffix; for example, path
            // sale with language en gives Host.HTTPS + Page.HOME + /en/sale.
            url = "${Host.HTTPS + Page.HOME + getLangSuffix()}/${path!!.trimStart(*charArrayOf())}"
        }

        if (!TextUtils.isEmpty(url) && url != weburl) {
            if (URLManager.isHomePage(url))
                callMainPageTab("tag_fragment_home_native")
            else if (URLManager.isCart(url))
                callMainPageTab("tag_fragment_bag")
            else {
                jumpH5(url)
            }
        }
    }

    /**
     * 呼叫主页的tab，例如購物車的
     */
    private fun callMainPageTab(tag: String) {
        val intent = Intent(mActivity, MainActivity::class.java)
        intent.putExtra("TAG", tag)
        mActivity.startActivity(intent)
    }
    /**
     * Builds weburl from the host, the home page and the language suffix. A currency query is
     * added only when MApplication.currency is set, so language en with currency USD ends in
     * /en/?currency=USD.
     */
    private fun initialize(){
        if(TextUtils.isEmpty(MApplication.currency)){
            weburl= (Host.HTTPS + Page.HOME + getLangSuffix()).trimEnd(*charArrayOf())
        }else{
            weburl= (Host.HTTPS + Page.HOME + getLangSuffix()).trimEnd(*charArrayOf()) +"/?currency="+ MApplication.currency
        }

    }
    /**
     * Turns the stored user language into a path segment with a leading slash; for example, en
     * becomes /en.
     */
    private fun getLangSuffix(): String {
        val langSuffix = "/${AppUtils.getUserLanguage()}"

        return langSuffix
    }
    /**
     * Builds weburl before any presenter reply needs it. It then sets up the toolbar, a locked
     * drawer, pull-to-refresh without pull-up, and the banner list.
     */
    override fun initView() {
        initialize()
        stateLayout.showLoadingView()
        // Loading is replaced at once by the success view, so the layout is on screen; initData
        // shows the loading view again before it sends its requests.
        stateLayout.showSuccessView()
        initToolbar()
        initDrawerLayout()

        mSwipeRefreshLayout = swipe_refresh_main
        mSwipeRefreshLayout?.apply {
            setPullUpEnable(false)
        }

        mHomeAdapter = HomeAdapter(mActivity)

        rc_banner_list.apply {
            // A one-column staggered grid lays the banners out vertically. Nested scrolling is
            // off, so only the outer NestedScrollView scrolls.
            layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
            adapter = mHomeAdapter
            isNestedScrollingEnabled = false
        }


        ns_home_container?.let{
            var viewTreeObserver = it.viewTreeObserver
            // Global layout fires on every layout pass, and initHeight limits the pager resize to
            // real height changes.
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    if(ns_home_container != null){
                        if(initHeight != ns_home_container!!.height){
                            initHeight = ns_home_container.height

                            vp_data?.let {
                                // The pager gets the container height minus 53 dp. For example, an
                                // 1800 px container at density 3 gives 1800 − 159 = 1641 px.
                                var height = ns_home_container.height  - UIUtils.dp2px (53)



                                var layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    height
                                )
                                it.layoutParams = layoutParams
                            }
                        }
                    }

                }
            })

        }
        // Requests available coupons with mode 2 when logged in and mode 1 otherwise; the coupon
        // button uses mode 5.
        GlobalCouponHandler.getInstance().requestAvailableCoupons(
            if (AppUtils.loginStatus) 2 else 1,
            mActivity
        )
    }

    /**
     * Builds one BestSellingFragment per best-selling category, each receiving its category under
     * the key catBean. The pages are bound to vp_data, and tl_layout shows the category names.
     * With an empty list the pager keeps whatever adapter it had.
     */
    private fun initBestSelling(homeData: HomeDataBean) {
        if (homeData.bestSellCats.isNotEmpty()) {
            val fragments = ArrayList<Fragment>()
            // titles mirrors bestSellCats by index, so each tab position maps back to its
            // category.
            var titles = arrayOfNulls<String>(homeData.bestSellCats.size)
            var i = 0
            homeData.bestSellCats.forEach {
                titles[i] = it.catName
                i++
            }
            for((index,item) in titles.withIndex()){
                val bundle = Bundle()
                bundle.putParcelable("catBean", homeData.bestSellCats[index])
                fragments.add(BestSellingFragment.newsInstance(bundle))
            }

            // The adapter runs on the child fragment manager, so the pages belong to this
            // fragment; getItem hands back prebuilt instances instead of creating new ones.
            var bestAdapter = object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return fragments.get(position)
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles.get(position)
                }

            }
            vp_data.adapter = bestAdapter
            tl_layout.setupWithViewPager(vp_data)
           }
    }



    /**
     * The refresh listener is attached again on every start, before the base class's onStart runs.
     */
    override fun onStart() {
        initSwipeRefreshLayout()
        super.onStart()
    }

    private fun initSwipeRefreshLayout() {
        mSwipeRefreshLayout?.apply {
            setListener(object : PullToRefreshView.OnRefreshListener {
                override fun onRefresh() {
                    // With no network, the spinner is stopped and a toast is shown instead of
                    // reloading. activity!! requires the fragment to be attached when the user
                    // pulls.
                    if (!CommonUtil.isNetworkAvailable(activity!!)) {
                        mSwipeRefreshLayout?.onFinishLoading()
                        UIUtils.showCustomToast(activity, R.layout.view_net_error_toast,
                            Toast.LENGTH_SHORT,
                            this@HomeNativeFragment.resources.getString(R.string.no_internet_connection)
                        )
                    } else {
                        onReload()
                    }
                }

                override fun onLoadMore() {
                }

            })
        }

        mSwipeRefreshLayout?.setHeaderColorMode(resources.getColor(R.color.white))
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the side drawer shut against swipe gestures.
     */
    private fun initDrawerLayout() {
        home_draw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Used by pull-to-refresh and by the state layout's reload listener. It passes false to
     * getHomeData, where initData passes true, and it also refreshes the unread badge.
     */
    override fun onReload() {
        mHomeFragmentPresenter.getUserInfo()
        mHomeFragmentPresenter.getHomeData(false)
        refreshHasUnReadMessage()
    }

    private fun initToolbar() {
        toolbar_search_icon.setImageDrawable(resources.getDrawable(R.drawable.category_search_icon_white))
        toolbar_menu_icon.setImageDrawable(resources.getDrawable(R.drawable.ic_message_center))

        toolbar_menu_icon.apply {
            val layoutParams = layoutParams
            // Resizes the message icon to 16 × 20 dp after its drawable is swapped.
            layoutParams.height = UIUtils.dp2px(20)
            layoutParams.width = UIUtils.dp2px(16)
            setLayoutParams(layoutParams)
        }

        StatusBarUtil.setStatusBarColor(
            mActivity,
            resources.getColor(R.color.home_title_bg)
        )
        toolbar.setBackgroundColor(resources.getColor(R.color.home_title_bg))
        swipe_refresh_main.setBackgroundColor(resources.getColor(R.color.home_title_bg))
    }



    /**
     * Routes the launching activity's intent first, so a deep link is handled before any home
     * content arrives. It then fires all presenter requests, whose callbacks fill the screen.
     */
    override fun initData() {



        onNewIntent(activity?.getIntent())

        stateLayout.showLoadingView()
        mHomeFragmentPresenter?.apply {
            getFunctionUrl()
            getUserInfo()
            getSideBarData()
            getHomeData(true)
            getHomeDialogData()
            getAccountInfo()

        }
        // uploadFcmToken returns early when no token is stored.
        uploadFcmToken()
    }

    override fun onResume() {
        super.onResume()

        // The unread badge is refreshed on every resume, for example after the user returns from
        // the message centre.
        refreshHasUnReadMessage()
    }
    /**
     * Login and logout messages, matched ignoring case, set loginStatus, reload user info and
     * function URLs, and dismiss any open pop-up banner. reload_userinfo only reloads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadWebview(message: MessageEvent) {
        if (message.message.equals("LoginOk", true) || message.message.equals("LoginOut", true)) {
             AppUtils.loginStatus = message.message.equals("LoginOk", true)
            mHomeFragmentPresenter?.getUserInfo()
            mHomeFragmentPresenter?.getFunctionUrl()
            mPopDialog?.dismissAllowingStateLoss()
        }

        if (message.message == "reload_userinfo") {
            mHomeFragmentPresenter.getUserInfo()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showCouponFloatingBtn(message: CouponMessageEvent) {
        // The coupon button's visibility follows the show flag carried by the event.
        ib_coupon.visibility = if (message.show) View.VISIBLE else View.GONE
    }
    /**
     * Injects through the activity's main component, with a FragmentModule for this fragment. If
     * there is no activity, injection is skipped and reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    override fun initInjector(): HomeFragmentPresenter {
        activity?.let {
            (it.getMainComponent())
                ?.plus(FragmentModule(this))
                ?.inject(this)
        }
        return mHomeFragmentPresenter
    }

    /**
     * Stores the user info app-wide, posts the favourite and cart counts, derives loginStatus,
     * saves the email, id and favourite count, and rebuilds the banner list if home data has
     * already arrived.
     */
    override fun onUserInfoSuccess(data: UserInfoBean) {
        VVApplication.getInstance().mUserInfo = data
        EventBus.getDefault().post(
            MsgCountEvent(
                data!!.favoriteGoodsTotal!!,
                data!!.shoppingCartGoodsTotal!!
            )
        )
        // Any non-zero user_id means logged in. parseInt throws NumberFormatException on a null or
        // non-numeric id.
        if (Integer.parseInt(data.user_id) != 0) {
            AppUtils.loginStatus = true

        } else {

            AppUtils.loginStatus = false
        }
        VVApplication.getInstance().mUserName = data.user_name
        SPUtils.putString(Key.USER_EMAIL, data.user_email)
        SPUtils.putString(Key.USER_ID, data.user_id)
        SPUtils.putInt(Key.LOVE_COUNT, data!!.favoriteGoodsTotal!!)
        val strJson = JsonUtils.toJson(data)
        AppUtils.setUserInfo(strJson)
        sv_banner.setTimeData()

        // When home data arrived first, this is where the new-user filter gets applied; otherwise
        // onHomeDataSuccess applies it.
        if(homeData!=null) {
            mHomeAdapter?.clearData()
            mHomeAdapter?.addDataAll(refreshNewUserSection(data))
            mHomeAdapter?.notifyDataSetChanged()
        }

        // A new coupon flush timestamp from the server clears the stored close count for the
        // coupon dialog and saves the timestamp, so the count resets once per new value.
        val couponFlushCacheTime = data.couponFlushCacheTime
        if (couponFlushCacheTime != SPUtils.getString(Key.CLEAR_COUPON_CACHE_TIMESTAMP)) {
            SPUtils.putString(Key.CLOSE_COUPON_DIALOG_COUNT, "")
            SPUtils.putString(Key.CLEAR_COUPON_CACHE_TIMESTAMP, couponFlushCacheTime)
        }

        refreshHasUnReadMessage()
    }

    /**
     * Logged-in users whose isAPPNerUser is 0 lose the type-4 banners, and everyone else gets
     * homeData.banners unchanged. For banner types 1, 4 and 7, such a user sees 1 and 7. homeData
     * must be non-null.
     */
    private fun refreshNewUserSection(data: UserInfoBean): MutableList<Banner> {
        return if (AppUtils.loginStatus && data.isAPPNerUser == 0) {
            homeData!!.banners.filter {
                it.type != 4
            }.toMutableList()
        } else
            homeData!!.banners
    }

    /**
     * A failed user-info request is treated as logged out, which also hides the unread badge.
     */
    override fun onUserInfoError(msg: String) {
        AppUtils.loginStatus = false
        refreshHasUnReadMessage()
    }



    /**
     * Always stops the loading UI. It then returns early when the payload's toString equals the
     * stored one, so refreshes with unchanged data skip the rebuild.
     */
    override fun onHomeDataSuccess(data: HomeDataBean) {

        stateLayout.showSuccessView()
        mSwipeRefreshLayout?.onFinishLoading()

        if(homeData?.toString() == data.toString())return
        homeData=data

        VVApplication.getInstance().mActivityLabel = data.activityLabel.image
        // handleBanners keeps types 1 to 13 and writes the result back to homeData.banners, so
        // refreshNewUserSection starts from the filtered list. For example, types 2, 4 and 15
        // become 2 and 4, then just 2 for a logged-in user with isAPPNerUser 0.
        var banners=handleBanners(data.banners)
        if (VVApplication.getInstance().mUserInfo != null) {
          banners=refreshNewUserSection(VVApplication.getInstance().mUserInfo!!)
        }

        mHomeAdapter?.clearData()
        mHomeAdapter?.addDataAll(banners)
        mHomeAdapter?.notifyDataSetChanged()

        // Without an image banner, the slogan height comes from the configured size scaled to the
        // screen width. A 750 × 100 config on a 1080 px screen gives scale 1.44 and a height of
        // 144 px. A zero dimension leaves the layout unchanged.
        if(data.slogan.hasBanner == false){
            if(data.slogan.styleConf.width > 0 && data.slogan.styleConf.height > 0){
                val scale = UtilsBigDecimal.div(ScreenUtils.getScreenWidth(), data.slogan.styleConf.width )
                var layoutParams = rc_slogan.layoutParams;
                layoutParams.height = (scale * data.slogan.styleConf.height).toInt()

                rc_slogan.layoutParams = layoutParams

            }
        }else{
            // With an image banner, the height follows the aspect ratio of the downloaded bitmap
            // for content[0], stretched to the screen width.
            Glide.with(activity!!)
                .asBitmap()
                .load(URLManager.getImageUrl(data.slogan.content[0].image))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val  mHeight = resource.getHeight()
                        val  mWidth = resource.getWidth()
                        val scale = UtilsBigDecimal.div(ScreenUtils.getScreenWidth(), mWidth )
                        var layoutParams = rc_slogan.layoutParams;
                        layoutParams.height = (scale * mHeight).toInt()
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        rc_slogan.layoutParams = layoutParams

                    }
                })
        }

        VVApplication.getInstance().mSloganData = data.slogan;
        sv_banner.setBannerData(data.slogan)
        // A null or empty content list hides the slogan banner.
        if (data.slogan.content?.isNotEmpty() == true) {
            sv_banner.visibility = View.VISIBLE
        } else {
            sv_banner.visibility = View.GONE
        }
        if(data.slogan.showTimer == true){
            sv_banner.setTimeData()
        }

        initBestSelling(data)

    }

/**
 * Needs homeData to be set first. It replaces homeData.banners with the filtered copy and returns
 * that same list.
 */
private fun handleBanners(banners:MutableList<Banner>):MutableList<Banner>{
    homeData!!.banners=banners.filter {
        it.type in 1..13
    }.toMutableList()

    return homeData!!.banners
}

    /**
     * Clears homeData so the next success always rebuilds. The error view appears only when
     * content has never been shown; otherwise the old content stays visible.
     */
    override fun onHomeDataError(msg: String) {
        mSwipeRefreshLayout?.onFinishLoading()
        homeData = null
        if (!stateLayout.isSuccessViewVisible()) {
            stateLayout.showErrorView()
        } else {
            stateLayout.showSuccessView()
        }
    }

    override fun onFirstLoad() {
    }

    override fun onGetHomeDialogSuccess(data: HomeDialogBean) {
        // Shows the pop-up only when isLogin is 0, more than 12 hours (43,200,000 ms) have passed
        // since the last display, and an image exists.
        if (data.isLogin == 0 && System.currentTimeMillis() - SPUtils.getLong(Key.HOME_DIALOG_SHOW_TIME) > 12 * 60 * 60 * 1000 && !TextUtils.isEmpty(
                data.image
            )
        ) {
            Glide.with(mActivity)
                .asBitmap()
                .load(URLManager.getImageUrl(data.image))
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        mPopDialog = PopBannerDialog.newInstance()
                        mPopDialog?.show(mActivity, resource)
                        // The timestamp is saved only after the bitmap has loaded and the dialog
                        // is shown, so a failed image load doesn't start the 12-hour wait.
                        SPUtils.putLong(Key.HOME_DIALOG_SHOW_TIME, System.currentTimeMillis())
                    }
                })

        }
    }

    override fun onGetHomeDialogError(msg: String) {

    }

    override fun onGetHasUnReadMessage(data: StatusBean) {
        // The unread dot shows only for status 1.
        view_message.visibility = if (data.status == 1) View.VISIBLE else View.GONE
    }

    override fun onGetHasUnReadMessage(msg: String) {
        // This String overload is the error path; it shows the presenter's message as a toast.
        showToast(msg)
    }

    private fun refreshHasUnReadMessage() {
        // For logged-out users, the badge is hidden without a network call.
        if (AppUtils.loginStatus)
            mHomeFragmentPresenter.getHasUnReadMessage()
        else
            view_message.visibility = View.GONE
    }

    /**
     * Opens WebActivity with the URL under Web.WEB_URL; a null URL does nothing.
     */
    private fun jumpH5(url: String?) {
        if(url!=null){
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra(Web.WEB_URL, url)
                mActivity.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {

      when(v?.id){
          com.chicseven.vv.R.id.fl_toolbar_menu -> {


              // The message centre requires login. Otherwise LoginRegisterActivity opens with
              // source home_message and the click ends there.
              if (!AppUtils.loginStatus) {
                  LoginRegisterActivity.start(activity!!, "home_message")
                  return
              }
              MessageActivity.launch(activity!!)


          }
          com.chicseven.vv.R.id.toolbar_search_icon -> {
              mActivity.startActivity(Intent(mActivity, SearchActivity::class.java))

          }
          // The language, currency and country pickers each receive the current value in a bundle,
          // so they can open on the current selection.
          R.id.ll_language -> {
              val bundle = Bundle()
              bundle.putCharSequence("language", AppUtils.getUserLanguage())
              mActivity.openActivity(
                  SelectLanguageActivity::class.java,
                  bundle
              )
          }
          R.id.ll_currency -> {
              val bundle = Bundle()
              bundle.putCharSequence("currency", AppUtils.getUserCurrency())
              mActivity.openActivity(
                  SelectCurrencyActivity::class.java,
                  bundle
              )
          }
          R.id.ct_draw_head -> {
              val bundle = Bundle()
              bundle.putCharSequence("country", AppUtils.getUserCountry())
              mActivity.openActivity(SelectCountryActivity::class.java, bundle)
          }
          R.id.tv_home -> {
              home_draw.closeDrawer(Gravity.LEFT)
          }
          com.chicseven.vv.R.id.fab_home -> {
              ns_home_container.smoothScrollTo(0, 0)
          }
          // Logged-out taps are recorded before coupons are requested with mode 5.
          com.chicseven.vv.R.id.ib_coupon -> {
              if (!AppUtils.loginStatus) {
                  Analytics.getEvent().push(EventData.getEventType().HOME_COUPON_ALERT_SHOW_NO_LOGIN_CLICK)
              }

              GlobalCouponHandler.getInstance()
                  .requestAvailableCoupons(5, mActivity)
          }

      }

    }


    /**
     * Posts FcmTokenBody only when a token is stored. Errors are logged by their message and
     * otherwise ignored.
     */
    private fun uploadFcmToken() {
        if (TextUtils.isEmpty(SPUtils.getString(Key.FCM_TOKEN))) return

        HttpUtil.getData(FcmTokenBody())
            .subscribe(
                {
                    L.e("")
                },{
                throwable->
                    throwable.message?.let { L.e(it) }
                }
                )
    }

    /**
     * Maps a deep-link URI onto the site's base URL; URIs of the app domain are returned as they are.
     *
     * @param baseUrl
     * @param origUri
     */
    private fun openSelfURI(baseUrl: String, origUri: Uri?): String {
        // A null link, or any link containing app/open.php, yields baseUrl. A link that does not
        // use the custom scheme is kept only when its host belongs to the app domain. A
        // custom-scheme link keeps its own path and encoded query but takes scheme and authority
        // from baseUrl, then gets each base query parameter appended. For example, path /item/5
        // with query id=9 on a base carrying currency=USD gives /item/5?id=9&currency=USD on the
        // base host.
        if (origUri == null) {
            return baseUrl
        }

        val s = origUri.toString()

        if (s.contains("app/open.php")) {
            return baseUrl
        }

        if (!s.startsWith(AppConfig.DEEP_LINK_SCHEME)) {
            return if (isAppHost(origUri.host!!)) s else baseUrl
        }

        val path = origUri.path!!.trimStart(*charArrayOf())

        // A link without a query gets an empty query rather than null.
        val query = if (origUri.encodedQuery == null) "" else origUri.encodedQuery

        val base = Uri.parse(baseUrl)

        var br = Uri.Builder()

        br = br.encodedAuthority(base.encodedAuthority).scheme(base.scheme).path(path).encodedQuery(query)

        // Base parameters are appended after the link's own, so a key present in both ends up in
        // the result twice.
        for (k in base.queryParameterNames) {
            val v = base.getQueryParameter(k)

            if (v != null) {
                br.appendQueryParameter(k, v)
            }
        }

        return br.build().toString()
    }

    /**
     * Compares ignoring case against APP_DOMAIN with its leading dots removed. For domain d, both
     * d and m.d match but xd does not, and an empty domain matches nothing.
     */
    private fun isAppHost(host: String): Boolean {
        val domain = AppConfig.APP_DOMAIN.trimStart('.')
        if (domain.isEmpty()) return false
        return host.equals(domain, true) || host.endsWith(".$domain", true)
    }

    /**
     * Runs after the sidebar settings load. Inside the Once block keyed HOME_LOADED, it bumps the
     * launch count, subscribes to two FCM topics built from AppConfig.env on first launch, checks
     * Play services, and sets the FROM_SITE user property. The app-index update runs on every
     * call.
     */
    private fun onPageFinished(newUrl: String) {
        Once.once("HOME_LOADED") {
            AppUtils.addLaunchCount()
            Once.firstLaunch {
                val platformKey = AppConfig.env + "-" + Page.HOME
                val testTopic = "topic-${platformKey}"
                val prodApiTopic = "topic-" + AppConfig.env + "-all"


                FirebaseMessaging.getInstance().subscribeToTopic(testTopic)
                FirebaseMessaging.getInstance().subscribeToTopic(prodApiTopic)

                AppUtils.getPlayServicesAvailableResult(mActivity)
            }

            Analytics.getEvent().setUserProperty(EventData.getUserProerty().FROM_SITE, Page.HOME)

        }

        setAppIndex(newUrl)
    }

    private fun setAppIndex(newUrl: String) {
        // Returns without indexing when parsing throws, the path is null, or the path fails the
        // regex match.
        val uri = try {
            val parsed = Uri.parse(newUrl)
            parsed?.path?.let {
                val re = Regex("", RegexOption.IGNORE_CASE)

                if (!re.matches(it)) {
                    return
                }
            } ?: return
            parsed
        } catch (e: Exception) {
            return
        }

        val canonical = uri.buildUpon().appendPath("").build().toString()
        val title = mWebView!!.title

        val urlIndex =
            Indexable.Builder().setName(title).setUrl(canonical)
                .build()
        val update = FirebaseAppIndex.getInstance().update(urlIndex)


        // Listeners registered with an activity are removed when that activity stops, so a late
        // result after leaving the screen is not logged.
        update.addOnSuccessListener(
            mActivity,
            OnSuccessListener<Void> {
                L.d(
                    TAG,
                    "App Indexing API: Successfully added $title to index"
                )
            }
        )

        update.addOnFailureListener(
            mActivity
        ) { exception ->
            L.e(
                TAG,
                "App Indexing API: Failed to add $title to index. " + exception.message
            )
        }

    }

    /**
     * Reads the campaign-source parameter from the launching intent's data URI. When it is present
     * and non-empty, it registers a global BeforeDone callback that puts the value into event
     * bundles as OPEN_FROM.
     */
    private fun trackOpenFrom() {
        val intent = activity?.getIntent()
        val openFromKey = Key.CAMPAIGN_SOURCE_PARAM

        intent?.data?.let {
            val openFrom = it.getQueryParameter(openFromKey)?: return

            if (TextUtils.isEmpty(openFrom)) return

            EventData.getGlobalCallback().add(object:EventData.BeforeDone{
                override fun prepare(data: Bundle) {
                    data.putString(EventData.getParam().OPEN_FROM, openFrom)
                }

            })
        }
    }
    override fun onGetSideBarError(msg: String) {

    }

    /**
     * Applies the server-selected language, currency and country to the drawer labels, the stored
     * preferences and the MApplication fields, caches the three lists, and then runs
     * onPageFinished with weburl.
     */
    override fun onGetSideBarSuccess(sideBarData: HomeLeftDrawBean) {
        mLeftDrawBean = sideBarData
        val selectcode = sideBarData.languages.selectCode

        tv_fragment_language?.apply {
            setText(selectcode.toUpperCase())
        }

        if (selectcode.length > 0) {
            // When no user language was stored before, saving the server's code also posts
            // ReloadEvent("reload"); otherwise the code is saved without an event.
            if (TextUtils.isEmpty(AppUtils.getUserLanguage()) && !selectcode.equals("", true)) {
                AppUtils.setUserLanguage(selectcode)
                EventBus.getDefault().post(ReloadEvent("reload"))
            } else {
                AppUtils.setUserLanguage(selectcode)
            }
            MApplication.languageCode = selectcode
        }
        val name = sideBarData.languages.selectLangName
        AppUtils.setUserLanguageFullName(name)

        tv_fragment_currency?.apply {
            setText(sideBarData.currencies.currencySymbol)
        }

        tv_ship?.apply {
            val ship = this@HomeNativeFragment.resources.getString(R.string.ship_to) + "" + sideBarData.countries.selectCountry + ""
            text = Html.fromHtml(ship)
        }


        MApplication.currency = sideBarData.currencies.currencySymbol
        AppUtils.setUserCurrency(sideBarData.currencies.currencySymbol)

        localStorage(sideBarData)

        // weburl!! depends on initialize() having run in initView before this reply arrives.
        onPageFinished(weburl!!)

        // An empty selected country leaves curCountry and the stored country as they were.
        if (!TextUtils.isEmpty(sideBarData.countries.selectCountry)) {
            AppUtils.setUserCountry(sideBarData.countries.selectCountry)
            curCountry = sideBarData.countries.selectCountry
        }

        // Without a country id, the id is looked up by name in allCountries, ignoring case, and
        // the first match wins. If nothing matches, the stored id is left unchanged.
        if (TextUtils.isEmpty(sideBarData.countries.selectCountryId)) {
            for (item in sideBarData.countries.allCountries) {
                if (item.name.equals(curCountry, true)) {
                    AppUtils.setUserCountryId(item.id.toString())
                    MApplication.ucid = item.id.toString()
                    break
                }
            }
        } else {
            AppUtils.setUserCountryId(sideBarData.countries.selectCountryId)
            MApplication.ucid = sideBarData.countries.selectCountryId
        }

    }

    /**
     * Serialises the languages, currencies and countries with Gson into preferences and mirrors
     * the same objects on VVApplication, so other screens can read them without a new request.
     */
    private fun localStorage(sideBarData: HomeLeftDrawBean) {
        val gson = Gson()
        val strLang = gson.toJson(sideBarData.languages)
        SPUtils.putString(Key.LANGUAGE_LIST, strLang)

        val strCur = gson.toJson(sideBarData.currencies)
        SPUtils.putString(Key.CURRENCY_LIST, strCur)

        val strCoun = gson.toJson(sideBarData.countries)
        SPUtils.putString(Key.COUNTRY_LIST, strCoun)

        VVApplication.getInstance().mLanguages = sideBarData.languages
        VVApplication.getInstance().mCountries = sideBarData.countries
        VVApplication.getInstance().mCurrencies = sideBarData.currencies
    }

    override fun userCustomToolBar(): Int {
        return -1
    }

    override fun useCustomRootView(): Int {
        return R.layout.fragment_home_rootview
    }

    override fun onFunctionUrlSuccess(data: AccountInfoBean) {
    }

    override fun onFunctionUrlError(msg: String) {
    }

    override fun onlazyLoad() {

    }
    override fun onDestroyView() {
        // Releases the type-3 delegate before the base class tears down the view.
        mHomeAdapter?.type3?.release()
        super.onDestroyView()
    }

    /**
     * Adapter over bannerData that registers one view delegate per supported banner type. The
     * type-3 delegate is kept in a field so onDestroyView can release it, and the type-4 delegate
     * receives the adapter itself.
     */
    inner class HomeAdapter(context: Context) : MultiItemTypeAdapter<Banner>(context,bannerData) {
        val type3 = HomeType3ViewDelegate(context)

        init {

            addItemViewDelegate(HomeType1ViewDelegate(context))
            addItemViewDelegate(HomeType2ViewDelegate(context))
            addItemViewDelegate(type3)
            addItemViewDelegate(HomeType4ViewDelegate(context,this))
            addItemViewDelegate(HomeType5ViewDelegate(context))
            addItemViewDelegate(HomeType6ViewDelegate(context))
            addItemViewDelegate(HomeType7ViewDelegate(context))
            addItemViewDelegate(HomeType8ViewDelegate(context))
            addItemViewDelegate(HomeType13ViewDelegate(context))

        }

    }

}
