/*
 * Builds the account tab. It has a header showing either a sign-in prompt or the user's name,
 * shortcut rows for orders, coupons, support, tickets, address and settings, a floating review
 * button, and a pager holding wishlist and recent-history lists. Loading starts with cached
 * account info, then asks the presenter for account info, user info and the reviewable order. The
 * presenter answers through the View callbacks, which store the results in mAccountInfo, mUserInfo
 * and mReviewOrder and update the views. Later clicks read those fields. The pager's selected
 * index in nowSelect decides which header text may change. EventBus messages for login, logout and
 * refresh re-run the requests.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.OrderStatus
import com.pelvalin.vv.bean.ReviewOrder
import com.pelvalin.vv.bean.UserInfoBean
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.bean.event.ReviewRefreshEvent
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.expansion.setTextNotWrap
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.mvp.contract.AccountFragmentContract
import com.pelvalin.vv.mvp.presenter.AccountFragmentPresenter
import com.pelvalin.vv.ui.activity.CouponsActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.MultOrderDetailActivity
import com.pelvalin.vv.ui.activity.MyAddressActivity
import com.pelvalin.vv.ui.activity.OrderDetailActivity
import com.pelvalin.vv.ui.activity.OrderListActivity
import com.pelvalin.vv.ui.activity.SettingActivity
import com.pelvalin.vv.ui.activity.SupportActivity
import com.pelvalin.vv.ui.activity.TicketListActivity
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.SPUtils
import com.pelvalin.vv.utils.UIUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_account.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as its own click listener for every shortcut and as the state layout's reload listener, so
 * onClick and onReload are the entry points for user actions.
 */
class AccountFragment : BaseStateMvpFragment<AccountFragmentPresenter>(), AccountFragmentContract.View, View.OnClickListener, StateLayout.OnReloadListener {


    /**
     * Filled by initInjector through the activity's mainComponent. If that component is null,
     * injection is skipped, this lateinit field stays unset, and reading it throws.
     */
    @Inject
    lateinit var mAccountFragmentPresenter: AccountFragmentPresenter

    /**
     * Index of the selected pager page: 0 is the wishlist and 1 is recent history. Each header
     * helper returns early unless its own page is selected.
     */
    private var nowSelect = 0
    /**
     * Seeded from the cached JSON in initData and replaced on each success. It is passed as an
     * extra to support and tickets, and its URLs go to settings.
     */
    private var mAccountInfo: AccountInfoBean? = null
    /**
     * Null until the first user info success. A user_id of 0 marks a guest.
     */
    private var mUserInfo: UserInfoBean? = null
    private var mReviewOrder:ReviewOrder? = null
    /**
     * Set by the "reload_userinfo_not_login" message. The next signed-in user info posts
     * "Refresh_Favorite" once and then clears it.
     */
    private var needRefreshFavorite = false

    override fun getSuccessView(): View {
        return View.inflate(context, R.layout.fragment_account, null)
    }

    override fun initInjector(): AccountFragmentPresenter {
        activity?.mainComponent?.plus(FragmentModule(this))?.inject(this)
        return mAccountFragmentPresenter
    }

    override fun userCustomToolBar(): Int {
        return -1
    }

    override fun initView() {
        requireView().toolbar.visibility = View.GONE
        stateLayout.showSuccessView()
        // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image on disk rather than the
        // source data.
        Glide.with(this).load(R.drawable.review).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(requireView().fb_review)
        val fragmentList = arrayListOf<Fragment>()
        // Page order is relied on elsewhere. Index 0 must stay the wishlist for getPageTitle and
        // onPageSelected.
        fragmentList.add(FavoriteListFragment.newsInstance(3))
        fragmentList.add(RecentHistoryFragment.newsInstance())
        // Fills the welcome string's format placeholder with the uppercased app name. activity!!
        // throws if the fragment is detached.
        requireView().tv_welcome.text = String.format(activity!!.getString(R.string.welcome_to_pelvalin), activity!!.getString(R.string.app_name).toUpperCase())
        requireView().vp_data.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getCount(): Int {
                return fragmentList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                // Any position other than 0 gets the recent-history title.
                return if (position == 0)
                    resources.getString(R.string.wishlist)
                else
                    resources.getString(R.string.recent_history)
            }
        }
        // The tabs take their labels from getPageTitle above.
        requireView().tl_layout.setupWithViewPager(requireView().vp_data)
        requireView().tv_orders.setTextNotWrap("#ffffff")
        requireView().tv_coupons.setTextNotWrap("#ffffff")
        requireView().tv_support.setTextNotWrap("#ffffff")
        requireView().tv_tickets.setTextNotWrap("#ffffff")
    }

    override fun initData() {
        // The loading overlay stays until onUserInfoSuccess shows the success view or an error
        // callback shows the error view.
        stateLayout.showLoadingViewAbove()
        // Gives the click handlers account info to use before the network answer arrives.
        mAccountInfo = JsonUtils.fromJson(AppUtils.getAccountInfo(), AccountInfoBean::class.java)
        // These three requests are independent. Only the user info result changes the loading
        // state.
        mAccountFragmentPresenter.getAccountInfo(mActivity)
        mAccountFragmentPresenter.getUserInfo(mActivity)
        mAccountFragmentPresenter.getReviewOrder(mActivity)
    }

    override fun initEvent() {
        requireView().iv_address.click(this)
        requireView().iv_setting.click(this)
        requireView().btn_sign_in.click(this)
        requireView().rl_orders.click(this)
        requireView().rl_coupons.click(this)
        requireView().rl_support.click(this)
        requireView().rl_tickets.click(this)
        requireView().iv_avatar.click(this)
        requireView().fb_review.click(this)
        stateLayout.setOnReloadListener(this)
        // Collapse distance, in pixels, after which the compact name bar appears.
        val scrollHeight = UIUtils.dp2px(48)
        var tabLayoutScrollHeight = 0
        // The header height is only known after layout, so it is read in a posted task. Until then
        // it stays 0 and the tab background stays fully opaque.
        requireView().ll_header_container.post {
            tabLayoutScrollHeight = requireView().ll_header_container.height
        }
        requireView().apl_header.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // verticalOffset is 0 when the app bar is expanded and grows more negative as it
                // collapses. With 48dp = 144px, an offset of -150 gives -6 <= 0, so the name bar
                // shows. An offset of -100 gives 44 > 0, so it hides.
                if (requireView().ll_header_name.visibility == View.GONE && scrollHeight + verticalOffset <= 0)
                    requireView().ll_header_name.visibility = View.VISIBLE
                else if (requireView().ll_header_name.visibility == View.VISIBLE && scrollHeight + verticalOffset > 0)
                    requireView().ll_header_name.visibility = View.GONE
                // Uses integer math. With a header height of 300 and an offset of -150,
                // 255*150/300 = 127. That is clamped up to 200, giving "c8". Offsets past -300
                // give negative values, which also clamp to 200.
                val alpha = if (verticalOffset < 0 && tabLayoutScrollHeight > 0) 255 * (tabLayoutScrollHeight + verticalOffset) / tabLayoutScrollHeight else 255
                var hex = Integer.toHexString(if (alpha < 200) 200 else alpha)
                if (hex.length == 1) {
                    hex = "0$hex"
                }
                // Builds an #AARRGGBB white with the computed alpha, so the tab bar never drops
                // below about 78% opacity.
                requireView().tl_layout.setBackgroundColor(Color.parseColor("#" + hex + "ffffff"))
            }
        })
        requireView().vp_data.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // nowSelect is assigned before the helper runs because each helper checks it and would
            // otherwise return early.
            override fun onPageSelected(position: Int) {
                nowSelect = position
                if (position == 0) {
                    changeWishlistHeader()
                } else {
                    changeRecentHead()
                }
            }
        })
    }

    /**
     * Retries only account and user info. The review order is refetched separately in onResume and
     * by ReviewRefreshEvent.
     */
    override fun onReload() {
        mAccountFragmentPresenter.getAccountInfo(mActivity)
        mAccountFragmentPresenter.getUserInfo(mActivity)
    }

    /**
     * Order status needs a user id, so it is requested only once user info has arrived. The review
     * order is refetched on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (mUserInfo != null) {
            mAccountFragmentPresenter.getOrderStatus(mUserInfo!!.user_id.toInt())
        }
        mAccountFragmentPresenter.getReviewOrder(mActivity)
    }

    /**
     * Covers show and hide fragment transactions, which do not trigger onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (mUserInfo != null) {
                mAccountFragmentPresenter.getOrderStatus(mUserInfo!!.user_id.toInt())
            }
        }
    }

    override fun onAccountInfoSuccess(data: AccountInfoBean) {
        mAccountInfo = data
        // Persisted as JSON so the next initData can seed mAccountInfo from it.
        AppUtils.setAccountInfo(JsonUtils.toJson(data))
    }

    override fun onAccountInfoError(msg: String) {
        // Failure of either request shows the error view. Its reload retries both.
        stateLayout.showErrorView()
        showToast(msg)
    }

    /**
     * This callback alone moves the layout out of loading. A user_id of 0 switches to the guest
     * layout. Otherwise the email and favorite count are saved, the login flag is set and order
     * status is requested. The wishlist header is refreshed in both cases, reading the count saved
     * here.
     */
    override fun onUserInfoSuccess(data: UserInfoBean) {
        stateLayout.showSuccessView()
        mUserInfo = data
        VVApplication.getInstance().mUserName = data.user_name
        if (data.user_id.toInt() == 0) {
            requireView().ll_avatar.visibility = View.GONE
            requireView().ll_sign_in.visibility = View.VISIBLE
            requireView().tv_header_name.visibility = View.GONE
            requireView().view_orders.visibility = View.GONE
        } else {
            requireView().ll_avatar.visibility = View.VISIBLE
            requireView().ll_sign_in.visibility = View.GONE
            requireView().tv_header_name.visibility = View.VISIBLE
            SPUtils.putString(Key.USER_EMAIL, data.user_email)
            SPUtils.putInt(Key.LOVE_COUNT, data.favoriteGoodsTotal)
            requireView().tv_avatar_name.text = data.user_name
            requireView().tv_header_name.text = data.user_name
            AppUtils.setLoginStatus(true)
            if (needRefreshFavorite) {
                needRefreshFavorite = false
                EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
            }
            mAccountFragmentPresenter.getOrderStatus(mUserInfo!!.user_id.toInt())
        }
        changeWishlistHeader()
    }


    override fun onUserInfoError(msg: String) {
        stateLayout.showErrorView()
        showToast(msg)
    }

    /**
     * Even with status 1, the orders dot stays hidden while the stored login flag is false.
     */
    override fun onGetOrderStatusSuccess(data: OrderStatus) {
        if (AppUtils.getLoginStatus() == false)
            requireView().view_orders.visibility = View.GONE
        else
            requireView().view_orders.visibility = if (data.status == 1) View.VISIBLE else View.GONE
    }

    override fun onGetOrderStatusError(msg: String) {
    }


    /**
     * Triggered by flushOrderStatus when the orders row is tapped. Success clears the dot.
     */
    override fun onFlushOrderStatusSuccess() {
        requireView().view_orders.visibility = View.GONE
    }

    override fun onFlushOrderStatusError(msg: String) {
    }


    /**
     * Fetched user info takes precedence: the user counts as logged in unless user_id is 0. Before
     * any user info arrives, the stored login flag decides.
     */
    private fun checkIsLogin(): Boolean {
        if (mUserInfo != null)
            return !(mUserInfo!!.user_id != null && mUserInfo!!.user_id.toInt() == 0)
        else {
            return AppUtils.getLoginStatus()
        }
    }

    /**
     * v!! throws on a null view. Each tracked event is pushed before the login check, so guest
     * taps are counted too, labelled "2" against "1" for logged in.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_address -> {
                Analytics.event.push("account_addrss_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, if (AppUtils.getLoginStatus()) "1" else "2")
                    data.done()
                }
                // Guests are sent to login with a source tag and the branch returns without
                // opening the target.
                if (!checkIsLogin()) {
                    LoginRegisterActivity.start(mActivity, "account_address")
                    return
                }
                MyAddressActivity.starter(activity!!, MyAddressActivity.TYPE_MY)
            }
            R.id.iv_setting -> {
                Analytics.event.push("account_setting_click")
                val mIntent = Intent(context, SettingActivity::class.java)
                mIntent.putExtra("isLogin", checkIsLogin())
                // URL extras are added only when HelpUrl is non-null. about_us may still be null
                // inside that branch.
                if (mAccountInfo != null && mAccountInfo!!.HelpUrl != null) {
                    mIntent.putExtra("urls", mAccountInfo!!.HelpUrl)
                    mIntent.putExtra("about_us", mAccountInfo?.ContanctUrl)
                }
                mActivity.startActivity(mIntent)
            }
            R.id.btn_sign_in -> {
                Analytics.event.push("account_signRegister_click")
                // Does nothing once the user is logged in.
                if (!checkIsLogin()) {
                    LoginRegisterActivity.start(mActivity, "account_signRegister")
                }
            }
            R.id.rl_orders -> {
                Analytics.event.push("account_orders_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, if (AppUtils.getLoginStatus()) "1" else "2")
                    data.done()
                }
                if (!checkIsLogin()) {
                    LoginRegisterActivity.start(mActivity, "account_orders")
                    return
                }
                // The order list opens right away without waiting for the flush result.
                if (mUserInfo != null) {
                    mAccountFragmentPresenter.flushOrderStatus(mUserInfo!!.user_id.toInt())
                }
                startActivity(Intent(mActivity, OrderListActivity::class.java))
            }
            R.id.rl_coupons -> {
                Analytics.event.push("account_coupons_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, if (AppUtils.getLoginStatus()) "1" else "2")
                    data.done()
                }
                if (!checkIsLogin()) {
                    LoginRegisterActivity.start(mActivity, "account_coupons")
                    return
                }
                mActivity.startActivity(Intent(mActivity, CouponsActivity::class.java))
            }
            // Opens without a login check and may pass a null mAccountInfo.
            R.id.rl_support -> {
                Analytics.event.push("account_supoort_click")
                val mIntent = Intent(context, SupportActivity::class.java)
                mIntent.putExtra("key_user_info", mAccountInfo)
                mActivity.startActivity(mIntent)
            }
            R.id.rl_tickets -> {
                Analytics.event.push("account_tickets_click") {
                    val data = EventData()
                    data.put(EventData.param.EVENT_LABEL, if (AppUtils.getLoginStatus()) "1" else "2")
                    data.done()
                }
                if (!checkIsLogin()) {
                    LoginRegisterActivity.start(mActivity, "account_tickets")
                    return
                }
                mAccountInfo
                val mIntent = Intent(context, TicketListActivity::class.java)
                mIntent.putExtra("key_user_info", mAccountInfo)
                mActivity.startActivity(mIntent)
            }
            R.id.fb_review -> {
                // Does nothing unless a reviewable order is known. isDisassemble picks the
                // multi-order detail screen over the single one, and both receive order_sn.
                if (mReviewOrder != null && mReviewOrder!!.can_review) {
                    if (mReviewOrder!!.isDisassemble) {
                        val intent = Intent(activity, MultOrderDetailActivity::class.java)
                        intent.putExtra("order_sn", mReviewOrder!!.order_sn)
                        startActivity(intent)

                    } else {
                        val intent = Intent(activity, OrderDetailActivity::class.java)
                        intent.putExtra("order_sn", mReviewOrder!!.order_sn)
                        startActivity(intent)

                    }
                }


            }
        }
    }

    override fun onGetReviewOrderSuccess(reviewOrder: ReviewOrder) {
        mReviewOrder = reviewOrder
        // The button is visible only while the last fetched order can be reviewed.
        if (reviewOrder.can_review) {
            requireView().fb_review.visibility = View.VISIBLE
        } else {
            requireView().fb_review.visibility = View.GONE
        }
    }

    override fun onGetReviewOrderError(msg: String) {
        // Hides the button but keeps the previous mReviewOrder.
        requireView().fb_review.visibility = View.GONE
    }

    /**
     * Counts the top-level keys of the stored visit-history JSON. For example, {"a":…,"b":…} gives
     * "2 " plus the recent-history title. An empty string shows the plain title, and a malformed
     * non-empty string makes JSONObject throw JSONException.
     */
    private fun changeRecentHead() {
        if(1 != nowSelect) return
        var history = SPUtils.getString(Key.GOODS_VISIT_HISTORY)
        if (history.isEmpty()) {
            requireView().tv_header_type.text = resources.getString(R.string.recent_history)
        } else {
            val jsongRootObj = JSONObject(history)
            var i = 0
            jsongRootObj.keys().forEach { i++ }
            requireView().tv_header_type.text = "$i ${resources.getString(R.string.recent_history)}"
        }
    }

    /**
     * The count prefix appears only for a logged-in user with a positive count. The count is the
     * one saved in onUserInfoSuccess.
     */
    private fun changeWishlistHeader() {
        if(nowSelect != 0) return
        val lovecount = SPUtils.getInt(Key.LOVE_COUNT)
        if (checkIsLogin() && lovecount > 0) {
            requireView().tv_header_type.text = "$lovecount ${resources.getString(R.string.wishlist)}"
        } else {
            requireView().tv_header_type.text = resources.getString(R.string.wishlist)
        }
    }

    /**
     * Runs on the main thread and matches exact message strings. "LoginOut" switches to the guest
     * layout at once, before the reload answers. "reload_userinfo_not_login" only sets the flag
     * and triggers no request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reveiceMessage(message: MessageEvent) {
        when (message.message) {
            "refresh_recent_history" -> changeRecentHead()
            "reload_userinfo" -> {
                stateLayout.showLoadingViewAbove()
                onReload()
            }
            "Refresh_Favorite" -> changeWishlistHeader()
            "reload_userinfo_not_login" -> {
                needRefreshFavorite = true
            }
            "LoginOk" -> {
                stateLayout.showLoadingViewAbove()
                onReload()
            }
            "LoginOut" -> {
                stateLayout.showLoadingViewAbove()
                requireView().ll_avatar.visibility = View.GONE
                requireView().ll_sign_in.visibility = View.VISIBLE
                requireView().tv_header_name.visibility = View.GONE
                requireView().view_orders.visibility = View.GONE
                onReload()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshReviewButton(message: ReviewRefreshEvent) {
        // Only this exact string refetches the review order. Any other message is ignored.
        if (message.message == "Refresh_review_info") {
            mAccountFragmentPresenter.getReviewOrder(mActivity)
        }
    }

    companion object {
        /**
         * Takes no arguments. All data is loaded through the presenter after creation.
         */
        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }

}
