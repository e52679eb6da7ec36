/*
 * Shows the shopping bag: the cart list, totals, a free-shipping bar, checkout, and a paged grid
 * of recommended products below. The presenter fetches the data and reports back through the View
 * callbacks. Nearly every cart change ends in getCartInfo, and onCartInfoSuccess rebuilds the
 * whole screen from the returned CartDataBean. Per-item actions such as count change, delete,
 * wishlist and style change first store the row in curCartItem, so the later callback knows which
 * row the request was for. Checkout runs login, then pre-order, then address lookup, then a stock
 * check, and only then opens PlaceOrderActivity.
 */
package com.pelvalin.vv.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.core.Controller
import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ItemViewDelegate
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.recycler.pullrefresh.PullToRefreshView
import com.pelvalin.recycler.wrapper.LoadMore5Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.AddCartRequestBean
import com.pelvalin.vv.bean.AddFavoritesBean
import com.pelvalin.vv.bean.AddressDataBean
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.CartBannerBean
import com.pelvalin.vv.bean.CartDataBean
import com.pelvalin.vv.bean.CartItemUpdateBean
import com.pelvalin.vv.bean.FavoriteBean
import com.pelvalin.vv.bean.MsgCountEvent
import com.pelvalin.vv.bean.Product
import com.pelvalin.vv.bean.ProductDetailBean
import com.pelvalin.vv.bean.SaveAllData
import com.pelvalin.vv.bean.ShopBean
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.BagFragmentContract
import com.pelvalin.vv.mvp.presenter.BagFragmentPresenter
import com.pelvalin.vv.ui.activity.CartActivity
import com.pelvalin.vv.ui.activity.CouDanProductListActivity
import com.pelvalin.vv.ui.activity.FavoriteActivity
import com.pelvalin.vv.ui.activity.LoginRegisterActivity
import com.pelvalin.vv.ui.activity.PlaceOrderActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.activity.ShippingAddressActivity
import com.pelvalin.vv.ui.activity.WebActivity
import com.pelvalin.vv.ui.dialog.AddToBagDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.widget.SwipeLayout
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.FastJsonUtil
import com.pelvalin.vv.utils.LoginUtils
import com.pelvalin.vv.utils.UIUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_bag.*
import kotlinx.android.synthetic.main.toolbar_bag.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MVP view and as the listener for its own clicks, the confirm dialog and the
 * add-to-bag dialog. The shared ConfirmDialog's callback is swapped per flow: this fragment for
 * deleting a row, an anonymous scroll callback for the stock warning, or none.
 */
class BagFragment : BaseStateMvpFragment<BagFragmentPresenter>(),
    BagFragmentContract.View,
    View.OnClickListener
    , ConfirmDialog.ConfirmCallBack
    , AddToBagDialog.OnSelectCallBack {


    // Filled by initInjector through the main component; it must be set before any presenter call
    // in initView or initData.
    @Inject
    lateinit var mBagFragmentPresenter: BagFragmentPresenter
    // The last cart from onCartInfoSuccess. Readers that can run before the first load check
    // isInitialized; the others assume a cart has already arrived.
    lateinit var mCartDataBean: CartDataBean
    // Set by the "Refresh_bag" event. onResume and onlazyLoad each clear it and reload the cart
    // once.
    private var mRefresh = false
    private var screenWidth = 0
    // Created once in initView and reused to pick a new style for any cart row; it is dismissed
    // when the fragment is hidden.
    private var mAddToBagDialog: AddToBagDialog? = null
    private var mLoadMoreWrapper: LoadMore5Wrapper<BestSellAdapter>? = null
    // Next recommendation page to request. It starts at 1, is reset to 1 on every full reload, and
    // advances only when a page returns products.
    private var curPage = 1
    // True while a retry tapped in the load-more footer is running, so the result callback knows
    // to remove the loading overlay it showed.
    private var mBestSellRetrying = false

    // Holds the factory and the two request codes that onActivityResult checks.
    companion object {
        /**
         * Attaches an empty arguments Bundle; no arguments are read.
         */
        fun newInstance(): BagFragment {
            val fragment = BagFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Request code for login started from checkout; its result resumes the checkout flow in
         * onActivityResult.
         */
        const val CHECK_OUT_LOGIN_REQUEST_CODE: Int = 20001
        /**
         * Request code for the free-shipping product list; its result triggers a full reload.
         */
        const val COUDAN_REQUEST_CODE: Int = 20002
    }


    override fun userCustomToolBar(): Int {
        return R.layout.toolbar_bag
    }

    override fun getSuccessView(): View {
        return View.inflate(context, R.layout.fragment_bag, null)
    }

    // Wires every listener once the views exist; mBestSellAdapter is already built by initRecycler
    // from initView.
    override fun initEvent() {
        Analytics.event.push("bag_page")
        tv_checkout.click(this)
        stateLayout.setOnReloadListener(this)
        bt_continue_shopping.click(this)
        tv_signin.click(this)
        initSwipeRefreshLayout()
        toolbar_back_icon.setOnClickListener(this)
        confirmDialog.setConfirmCallBack(this)
        fab_bag_product.setOnClickListener(this)
        // i2 is the new scroll Y. The jump-to-top button appears only after scrolling past a third
        // of the screen height, and only while the checkout bar is hidden (empty cart).
        sc_cart.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, i, i2, i3, i4 ->
            if (i2 > (ScreenUtils.getScreenHeight() / 3) && ll_bottom_check.visibility != View.VISIBLE) {
                fab_bag_product.show()
            } else {
                fab_bag_product.hide()
            }
        })
        mBestSellAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Product> {
            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                data: Product,
                position: Int
            ): Boolean {
                return true
            }

            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, data: Product, position: Int) {
                // The lambda supplies the event parameters lazily, here the clicked goods id.
                Analytics.event.push("bag_recommand_click") {
                    Bundle().apply { putString("goods_id", data.goodsId) }
                }
                // isRectangle chooses which of two size strings the image URL is built with, so
                // the transition image matches the detail page layout.
                jumpNativeProduct(
                    view,
                    URLManager.getImageUrl(
                        data.goodsImg,
                        if (data.isRectangle == 0) "s237" else "s330"
                    ),
                    data.goodsId, data.isRectangle
                )
            }
        })
        // Checks the network first. LoginUtils then runs onlogin once the user is logged in, which
        // opens the wishlist tagged as coming from the bag.
        toolbar_bag_wishlist.setOnClickListener {
            if (!CommonUtil.isNetworkAvailable(mActivity)) {
                VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                return@setOnClickListener
            }
            LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                override fun onlogin() {
                    startActivityForResult(
                        Intent(mActivity, FavoriteActivity::class.java).apply { putExtra("come_from", "bag") },
                        0
                    )
                }
            }, mActivity)
        }
        ll_free_shipping.click(this)
    }


    // Only pull-down refresh is used; paging of recommendations goes through the load-more wrapper
    // instead.
    private fun initSwipeRefreshLayout() {
        swipe_refresh_bag.pullUpEnable = false
        swipe_refresh_bag.setListener(object : PullToRefreshView.OnRefreshListener {
            override fun onLoadMore() {}

            override fun onRefresh() {
                // When offline, the spinner is stopped at once; otherwise it would keep spinning,
                // since no request would call onFinishLoading.
                if (!CommonUtil.isNetworkAvailable(activity!!)) {
                    swipe_refresh_bag.onFinishLoading()
                    UIUtils.showCustomToast(
                        activity, R.layout.view_net_error_toast, Toast.LENGTH_SHORT,
                        resources.getString(R.string.no_internet_connection)
                    )
                    return
                }
                mBagFragmentPresenter.getCartInfo()
                // Resets paging so onGetBestSellData treats the reply as page 1 and rebuilds the
                // grid instead of appending.
                curPage = 1
                mBagFragmentPresenter.getBestSellData(curPage)
            }
        })
    }


    // The loading view stays up until the first cart reply shows content or an error. The back
    // icon appears only when hosted by CartActivity.
    override fun initView() {
        stateLayout.showLoadingView()
        if (mActivity is CartActivity) toolbar_back_icon.visibility = View.VISIBLE
        initRecycler()
        screenWidth = ScreenUtils.getScreenWidth()
        mAddToBagDialog = AddToBagDialog.newInstance()
        initToolbar()
    }

    private fun initToolbar() {
    }

    // Sets up the cart list with the multi-type adapter and wraps the recommendation adapter in a
    // load-more wrapper that supplies loading, no-more and retry footers.
    private fun initRecycler() {
        mAdapter = CartItemAdapter(mActivity as Context)
        rc_cart_list.layoutManager = LinearLayoutManager(context)
        rc_cart_list.adapter = mAdapter
        mBestSellAdapter = BestSellAdapter(context!!)
        mLoadMoreWrapper = LoadMore5Wrapper<BestSellAdapter>(mBestSellAdapter)
        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)
        mLoadMoreWrapper?.setNoMoreView(R.layout.layout_no_more)
        mLoadMoreWrapper?.setRetryView(R.layout.layout_retry)
        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMore5Wrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Page 1 comes from initData, refresh or reload. The footer may only fetch later
                // pages, which prevents a duplicate first request while page 1 is still loading.
                if (curPage > 1) mBagFragmentPresenter.getBestSellData(curPage)
            }

            // Retries the page that failed. curPage did not advance on the error, so the same page
            // is requested again.
            override fun onRetry() {
                mBestSellRetrying = true
                stateLayout.showLoadingViewAbove()
                mBagFragmentPresenter.getBestSellData(curPage)
            }

            override fun onNoMore() {

            }

        })
        // Runs once after the first layout of the activity content. It removes itself, scrolls the
        // cart back to the top, and sizes the recommendation grid to the content height so the
        // grid scrolls inside that fixed box.
        activity?.findViewById<View>(android.R.id.content)?.let { view ->
            view.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    sc_cart?.scrollTo(0, 0)
                    rc_also_like?.layoutParams =
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, view.height)
                }
            })
        }
    }

    // First load: cart, banner, and recommendation page 1 (curPage is still 1 here).
    override fun initData() {
        mBagFragmentPresenter.getCartInfo()
        mBagFragmentPresenter.getCartBanner()
        mBagFragmentPresenter.getBestSellData(curPage)
    }

    override fun onFirstLoad() {

    }

    // Called from the state layout's reload button after an error. It repeats the full load and
    // asks other screens to reload user info.
    override fun onReload() {
        curPage = 1
        mBagFragmentPresenter.getCartInfo()
        mBagFragmentPresenter.getBestSellData(curPage)
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))
    }

    // Same deferred reload as onResume, for when the fragment becomes visible without a resume.
    override fun onlazyLoad() {
        if (mRefresh) {
            mRefresh = false
            stateLayout.showLoadingViewAbove()
            mBagFragmentPresenter.getCartInfo()
            EventBus.getDefault().post(MessageEvent("reload_userinfo"))
        }
    }

    override fun onResume() {
        super.onResume()
        addResumeEvent()
        if (mRefresh) {
            mRefresh = false
            stateLayout.showLoadingViewAbove()
            mBagFragmentPresenter.getCartInfo()
            EventBus.getDefault().post(MessageEvent("reload_userinfo"))
        }
    }

    // Hiding the fragment dismisses an open style dialog, but only if it is attached, since
    // dismiss needs an added fragment. Showing it again logs the same show events as onResume.
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            mAddToBagDialog?.run {
                if (isAdded) dismiss()
            }
        } else addResumeEvent()
    }

    // Logs which empty-bag prompt is on screen, and only when both the cart and the out-of-stock
    // list are empty. The null check on ll_free_shipping covers calls made before the view exists.
    private fun addResumeEvent() {
        if (this::mCartDataBean.isInitialized) {
            if (mCartDataBean.outStockList.isEmpty()) {
                if (mCartDataBean.shop_list.isEmpty()) {
                    Analytics.event.push(if (AppUtils.getLoginStatus()) "bag_countinue_shop_show" else "bag_signin_show")
                }
            }
        }
        if (ll_free_shipping != null && ll_free_shipping.visibility == View.VISIBLE) {
            Analytics.event.push("bag_freeShippinp_show")
        }
    }

    override fun initInjector(): BagFragmentPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mBagFragmentPresenter
    }

    // Step after the pre-order succeeds: load shipping addresses, which continues in
    // onGetAddressDataSuccess.
    override fun onInitUserPreOrder() {
        stateLayout.showLoadingViewAbove()
        mBagFragmentPresenter.getAddressData("SHIPPING", 0)
    }

    override fun onInitUserPreOrderError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    // Moving out-of-stock items to the wishlist changes both lists, so favorites are told to
    // refresh and the cart is reloaded.
    override fun onSaveAllSuccess(body: SaveAllData) {
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
        mBagFragmentPresenter.getCartInfo()
    }

    override fun onSaveAllError(msg: String) {
        stateLayout.showSuccessView()
        if (msg.isNotEmpty()) {
            showToast(msg)
        }
    }

    // The base class is called after handling, so any of its own result handling still runs.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CHECK_OUT_LOGIN_REQUEST_CODE -> {
                // oldCartNum is the count sent back by the login screen. If it equals the current
                // cart count, or is 0, checkout continues directly. Otherwise logging in changed
                // the bag (for example 2 items before, 5 after), so the user is told to review it
                // and the cart is reloaded instead of checking out. A null data intent gives null,
                // which matches neither case.
                if (resultCode == 30001) {
                    val oldCartNum = data?.getIntExtra("car_shop_num", 0)
                    stateLayout.showLoadingViewAbove()
                    if (oldCartNum == mCartDataBean.total_num || oldCartNum == 0) {
                        mBagFragmentPresenter.initUserPreOrderSn()
                    } else {
                        // Clears the callback so that confirming this notice does not delete
                        // curCartItem.
                        confirmDialog.clearConfirmCallBack()
                        confirmDialog.show(
                            mActivity as Context
                            , resources.getString(R.string.your_bag_still_have_items)
                            , true, false, resources.getString(R.string.ok)
                            , null
                        )
                        confirmDialog.dialog!!.setCanceledOnTouchOutside(true)
                        confirmDialog.setOnDismissListener(null)
                        mBagFragmentPresenter.getCartInfo()
                    }
                }
            }

            COUDAN_REQUEST_CODE -> {
                // Coming back from the add-on list with this result code means items may have been
                // added, so the cart and recommendations are reloaded from page 1.
                if (resultCode == 10000) {
                    stateLayout.showLoadingViewAbove()
                    curPage = 1
                    mBagFragmentPresenter.getCartInfo()
                    mBagFragmentPresenter.getBestSellData(curPage)
                    EventBus.getDefault().post(MessageEvent("reload_userinfo"))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onClick(v: View?) {
        // One network check covers every click handled here.
        if (!CommonUtil.isNetworkAvailable(mActivity)) {
            VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
            return
        }
        when (v?.id) {
            R.id.tv_checkout -> {
                Analytics.event.push("bag_checkout_click") { Bundle() }
                if (!AppUtils.getLoginStatus()) {
                    // Login returns through this fragment's onActivityResult with this request code
                    // (started from the fragment: the hosts do not pass results on).
                    startActivityForResult(Intent(mActivity, LoginRegisterActivity::class.java).putExtra(LoginRegisterActivity.FORBID_REQUEST_COUPON, true)
                            .putExtra("event_name", "bag_checkout"), CHECK_OUT_LOGIN_REQUEST_CODE)
                } else {
                    stateLayout.showLoadingViewAbove()
                    mBagFragmentPresenter.initUserPreOrderSn()
                }
            }
            R.id.bt_continue_shopping -> {
                Analytics.event.push("bag_countinue_shop_click")
                // Continue shopping simply leaves this screen through the host's back handling.
                mActivity.onBackPressed()
            }
            R.id.tv_signin -> {
                Analytics.event.push("bag_signin_click")
                LoginRegisterActivity.start(mActivity)
            }
            R.id.toolbar_back_icon ->
                mActivity.finish()
            R.id.fab_bag_product -> {
                // The cart and the recommendation grid scroll separately, so both are reset.
                sc_cart.smoothScrollTo(0, 0)
                rc_also_like.scrollToPosition(0)
            }
            R.id.ll_free_shipping -> {
                Analytics.event.push("bag_freeShippinp_click")
                startActivityForResult(
                    Intent(context, CouDanProductListActivity::class.java).apply {
                        // Passes the free-shipping text, the total currently shown and the
                        // remaining fee to the add-on product list.
                        this.putExtra("extra_1", mCartDataBean.freeShipping.description)
                        this.putExtra("extra_2", tv_total_shop.text)
                        this.putExtra("extra_3", mCartDataBean.freeShipping.restFee.toString())
                    }, COUDAN_REQUEST_CODE
                )
            }
        }
    }

    // Rebuilds the whole screen from the reply. outOfStockPosition is reset first, because
    // rebinding the rows records it again for the new list.
    override fun onCartInfoSuccess(body: CartDataBean) {
        stateLayout.showSuccessView()
        outOfStockPosition = -1
        showFreeShipping(body)
        swipe_refresh_bag.onFinishLoading()
        mCartDataBean = body
        mAdapter?.clearData()
        mAdapter?.addDataAll(handleCartData(mCartDataBean))
        mAdapter?.notifyDataSetChanged()
        if (mCartDataBean.shop_list.isEmpty()) {
            // Recommendations are shown only when the bag and the out-of-stock list are both
            // empty.
            if (mCartDataBean.outStockList.isEmpty()) ll_like_container.visibility = View.VISIBLE
            else {
                ll_like_container.visibility = View.GONE
            }
        } else {
            ll_like_container.visibility = View.GONE
        }
        // The slogan banner needs the shared slogan data and isActivity == 1. Without slogan data
        // the banner visibility is left unchanged.
        VVApplication.instance.mSloganData?.let { data ->
            if (body.isActivity == 1) {
                sv_bag_banner.visibility = View.VISIBLE
                sv_bag_banner.setBannerData(data)
                sv_bag_banner.setTimeData()
            } else sv_bag_banner.visibility = View.GONE
        }

        // With a discounted price, that price becomes the main total and the full price is shown
        // struck through beside it; without one, only the full price is shown.
        if (TextUtils.isEmpty(mCartDataBean.discountedPrice)) {
            tv_total_market.visibility = View.GONE
            tv_total_shop.text = mCartDataBean.total_shop_price
        } else {
            tv_total_market.visibility = View.VISIBLE

            tv_total_shop.text = mCartDataBean.discountedPrice
            tv_total_market.text = mCartDataBean.total_shop_price
        }

        tv_coupon_tip.visibility = if (TextUtils.isEmpty(mCartDataBean.discountMessage)) View.GONE else View.VISIBLE
        tv_coupon_tip.text = Html.fromHtml(mCartDataBean.discountMessage)
        tv_total_market.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        var totalNum = mCartDataBean.total_num.toString()
        // Caps the count text, so 150 items show as "(99+)".
        if (mCartDataBean.total_num > 99) {
            totalNum = "99+"
        }
        // Fits the title into the toolbar title's current width: "Bag(3)" is used when it fits.
        // Otherwise the word is cut one character at a time, keeping at least one, and "..(3)" is
        // appended.
        val totalItem = toolbar_bag_title.width
        val backText = resources.getString(R.string.app_bag)
        val simpleText = "($totalNum)"
        val complexText = "..($totalNum)"
        var backTextWidth = toolbar_bag_title.paint.measureText(backText)
        val simpleTextWidth = toolbar_bag_title.paint.measureText(simpleText)
        val complexTextWidth = toolbar_bag_title.paint.measureText(complexText)
        if (backTextWidth + simpleTextWidth > totalItem) {
            // Shorten the title until it fits together with the ".." and the item count
            var tempStr = backText
            while (backTextWidth + complexTextWidth > totalItem && tempStr.length > 1) {
                tempStr = tempStr.substring(0, tempStr.length - 1)
                backTextWidth = toolbar_bag_title.paint.measureText(tempStr)
            }
            toolbar_bag_title.text = "$tempStr$complexText"
        } else {
            toolbar_bag_title.text = backText + simpleText
        }

        // The checkout bar appears when either list has rows, but checkout is enabled only if
        // there are in-stock items. With both lists empty, the empty-bag view shows a sign-in
        // prompt when user_id is 0.
        if (!mCartDataBean.shop_list.isEmpty() || !body.outStockList.isEmpty()) {
            ll_bottom_check.visibility = View.VISIBLE
            tv_checkout.isEnabled = !mCartDataBean.shop_list.isEmpty()
            ll_empty_cart.visibility = View.GONE

        } else {
            ll_bottom_check.visibility = View.GONE
            ll_empty_cart.visibility = View.VISIBLE
            ll_signin.visibility = if (mCartDataBean.user_id == 0) View.VISIBLE else View.GONE
            if (mCartDataBean.user_id == 0)
                Analytics.event.push("bag_signin_show")
            else
                Analytics.event.push("bag_countinue_shop_show")
        }

        // Posts the new total so other screens can update their bag count; the -1 first argument
        // is passed as it stands.
        EventBus.getDefault().post(MsgCountEvent(-1, body.total_num))

    }

    // When shipping is already free, the bar is disabled and its arrow hidden. The bar itself is
    // shown only for a non-empty cart with a description.
    private fun showFreeShipping(body: CartDataBean) {
        tv_right_arrow.visibility = if (body.freeShipping.isFree) View.INVISIBLE else View.VISIBLE
        ll_free_shipping.isEnabled = !body.freeShipping.isFree
        if (body.shop_list.size > 0 && !TextUtils.isEmpty(body.freeShipping.description)) {
            Analytics.event.push("bag_freeShippinp_show")
            ll_free_shipping.visibility = View.VISIBLE
            tv_free_shipping.text = Html.fromHtml(body.freeShipping.description)
        } else ll_free_shipping.visibility = View.GONE
    }

    // Flattens the cart into adapter rows. Out-of-stock items are marked type 4 and placed under a
    // type 2 header, and a type 1 row separates them from the in-stock items. For example, out of
    // stock [A, B] and in stock [C] give [header, A, B, separator, C]. With nothing out of stock,
    // the list is just the shop_list items.
    private fun handleCartData(bean: CartDataBean): List<ShopBean> {
        val result = mutableListOf<ShopBean>()
        if (bean.outStockList.isNotEmpty()) {
            val typeOutBean = ShopBean(type = 2)
            result.add(typeOutBean)
            bean.outStockList.forEach {
                it.type = 4
            }
            result.addAll(bean.outStockList)
            if (bean.shop_list.isNotEmpty()) {
                val type1 = ShopBean(type = 1)
                result.add(type1)
            }

        }
        result.addAll(bean.shop_list)
        return result
    }

    // An error view replaces the screen only if nothing has been shown yet. If a cart is already
    // visible, it stays and only the loading overlay is removed.
    override fun onCartInfoError(msg: String) {
        swipe_refresh_bag.onFinishLoading()
        if (!stateLayout.isSuccessViewVisible) {
            stateLayout.showErrorView()
        } else {
            stateLayout.showSuccessView()
        }
    }

    override fun refreshStyle(body: ProductDetailBean) {

    }

    // Page 1 recreates the grid with the column count body.num sent by the server and clears old
    // products. Later pages append: for example, after 20 items exist with 10 new ones, the insert
    // starts at 10 with count 10. An empty page hides the footer and stops paging.
    override fun onGetBestSellData(body: BestSellBean) {
        mLoadMoreWrapper?.loadingSuccess()
        if (mBestSellRetrying) {
            mBestSellRetrying = false
            stateLayout.showSuccessView()
        }
        if (curPage == 1) {
            rc_also_like.layoutManager = GridLayoutManager(context, body.num)
            rc_also_like.adapter = mLoadMoreWrapper
            mBestSellAdapter?.clearData()
        } else swipe_refresh_bag?.onFinishLoading()
        if (body.products.isNotEmpty()) {
            mBestSellAdapter?.addDataAll(body.products)
            mLoadMoreWrapper?.run {
                notifyItemRangeInserted((mBestSellAdapter?.itemCount ?: 0) - body.products.size, body.products.size)
            }
            curPage += 1
        } else mLoadMoreWrapper?.hideLoadMoreView()
    }

    // curPage is left as is, so the retry footer asks for the same page.
    override fun onGetBestSellError(msg: String) {
        mLoadMoreWrapper?.loadingError()
        if (mBestSellRetrying) {
            mBestSellRetrying = false
            stateLayout.showSuccessView()
        }
        swipe_refresh_bag?.onFinishLoading()
    }

    // Final checkout gate. With no address the user must add one first. If any row's count is over
    // its stock, a warning appears whose confirm button scrolls to the first such row. Otherwise
    // PlaceOrderActivity opens with the default address (is_default "1") or, failing that, the
    // first one.
    override fun onGetAddressDataSuccess(body: AddressDataBean) {
        stateLayout.showSuccessView()
        if (body.shipAddress.isEmpty())
            ShippingAddressActivity.start(mActivity, ShippingAddressActivity.FLAG_BAG)
        else {
            if (!checkStock()) {
                confirmDialog.clearConfirmCallBack()
                confirmDialog.setOnDismissListener(null)
                confirmDialog.show(
                    mActivity as Context
                    , resources.getString(R.string.exceed_max_stock)
                    , true, false, resources.getString(R.string.confirm)
                    , null
                )
                confirmDialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
                    override fun callBack(channel: String) {
                        if (outOfStockPosition >= 0) {
                            sc_cart.scrollBy(0, getScrollDy(outOfStockPosition))
                        }
                    }
                })
                return
            }

            Intent(mActivity, PlaceOrderActivity::class.java).apply {
                body.shipAddress.filter { "1" == it.is_default }.toList().run {
                    if (size > 0) {
                        this@apply.putExtra("address_id", this[0].address_id)
                        this@apply.putExtra("country_id", this[0].country)
                    } else {
                        this@apply.putExtra("address_id", body.shipAddress[0].address_id)
                        this@apply.putExtra("country_id", body.shipAddress[0].country)
                    }
                }
                // Goods ids are joined with a trailing comma, for example "12,34,"; the extra is
                // left out when the cart has no items.
                val builder = StringBuilder()
                if (!mCartDataBean.shop_list.isEmpty()) {
                    mCartDataBean.shop_list.forEach {
                        builder.append(it.goods_id).append(",")
                    }
                }
                if (builder.isNotEmpty()) {
                    putExtra("goodsId", builder.toString())
                }
                mActivity.startActivity(this)
            }
        }
    }

    // Turns the recorded row position into a scroll distance by using that child's top offset
    // inside the cart list.
    private fun getScrollDy(position: Int): Int {
        val view = rc_cart_list.getChildAt(position)
        return view.top
    }

    // Adapter position of the first in-stock row whose count exceeds max_num; -1 means none
    // recorded. BagType3ViewDelegate.convert sets it while binding.
    private var outOfStockPosition = -1
    // Returns false as soon as any in-stock row asks for more than max_num, for example 3
    // requested with 2 available.
    private fun checkStock(): Boolean {
        mCartDataBean.shop_list.forEachIndexed { index, shopBean ->
            if (shopBean.origin_goods_number > shopBean.max_num) {
                return false
            }
        }
        return true
    }

    override fun onGetAddressDataError(msg: String) {
        stateLayout.showSuccessView()
    }


    // The row the pending per-item request is about. Success, delete-confirm and style-dialog
    // callbacks read it, so it must be set before each request.
    var curCartItem: ShopBean? = null
    // Updates the tracking data with the row's goods id and count, tells other screens to refresh,
    // and shows any server toast. The cart is reloaded even when curCartItem is null.
    override fun updateCartItemCountSuccess(body: CartItemUpdateBean) {
        curCartItem?.let {
            if (mCartDataBean.ecommerceData != null) {
                mCartDataBean.ecommerceData!!.update(it.goods_id.toInt(), it.origin_goods_number)
            }
            EventBus.getDefault().post(MessageEvent("Refresh_bag"))
            EventBus.getDefault().post(MessageEvent("reload_userinfo"))
            if (!TextUtils.isEmpty(body.toast)) {
                showToast(body.toast)
            }
        }
        mBagFragmentPresenter.getCartInfo()

    }

    override fun updateCartItemCountError(msg: String) {
        showToast(msg)
        stateLayout.showSuccessView()

    }

    // The cart reload that follows also clears the loading overlay through onCartInfoSuccess.
    override fun deleteCartItemSuccess(body: CartItemUpdateBean) {
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))
        mBagFragmentPresenter.getCartInfo()

    }

    override fun deleteCartItemError(msg: String) {
        showToast(msg)
        stateLayout.showSuccessView()

    }


    // Saving a row to the wishlist moves it, so the wishlist is refreshed and the cart reloaded.
    override fun addFavoritesSuccesss(body: AddFavoritesBean) {
        stateLayout.showSuccessView()
        EventBus.getDefault().post(MessageEvent("Refresh_Favorite"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))
        Toast.makeText(mActivity, R.string.add_to_wishlist, Toast.LENGTH_SHORT).show()
        mBagFragmentPresenter.getCartInfo()

    }

    override fun addFavoritesError(msg: String) {
        if (msg.isNotEmpty()) showToast(msg)
        stateLayout.showSuccessView()

    }


    // Product details for curCartItem, kept for checkCanAdd to read when the dialog reports a
    // selection.
    private var mCurItemStyleData: ProductDetailBean? = null
    // Prepares the style dialog in mode 2 for the current row. It starts a fresh request bean,
    // copies the row's price, and preselects the row's current options before showing the dialog.
    override fun onGetProductStyleSuccess(body: ProductDetailBean) {
        stateLayout.showSuccessView()
        body.shopTotalPrice = curCartItem?.shopPrice ?: ""
        addCartRequestData = AddCartRequestBean()
        mCurItemStyleData = body
        setCurStyleToData(body)
        mAddToBagDialog?.setOnSelectCallBack(this)
        mAddToBagDialog?.show(mActivity as Context, body, 2)
    }


    // Created fresh for each style dialog. If it is null, dialog callbacks are ignored.
    private var addCartRequestData: AddCartRequestBean? = null
    override fun addToBagCallBack(body: ProductDetailBean, hasGood: Boolean) {
        addCartRequestData?.let {
            checkCanAdd(it, hasGood)
        }
    }


    // For each style group whose name equals a cart style name, ignoring case, marks the child
    // whose id matches the cart's style id as selected (1) and the rest as 0. For example, cart
    // Size id "7" selects child 7 under "size". Groups with no matching name are left as they are.
    private fun setCurStyleToData(data: ProductDetailBean) {
        data.styles.forEach { stylesBean ->
            curCartItem!!.styles.forEach { style ->
                if (style.name.equals(stylesBean.name, true)) {
                    stylesBean.children.forEach { child ->
                        if (child.id.toString() == style.id) {
                            child.isSelected = 1
                        } else {
                            child.isSelected = 0
                        }
                    }
                }
            }

        }
    }

    override fun onGetProductStyleError(msg: String) {
        stateLayout.showSuccessView()
    }

    // Confirm from the delete dialog, which is installed as the callback only by the row's delete
    // button.
    override fun callBack(channel: String) {
        curCartItem?.let { bean ->
            stateLayout.showLoadingViewAbove()
            mBagFragmentPresenter.deleteCartItem(bean.rec_id)
        }
    }


    // Routes rows by ShopBean.type to three delegates: separator (1), out-of-stock header (2), and
    // product rows (3 and 4). It keeps the product delegate so its guide can be hidden.
    inner class CartItemAdapter(context: Context) : MultiItemTypeAdapter<ShopBean>(context) {
        var bagType3ViewDelegate: BagType3ViewDelegate

        init {
            addItemViewDelegate(BagType1ViewDelegate(context))
            addItemViewDelegate(BagType2ViewDelegate(context))
            bagType3ViewDelegate = BagType3ViewDelegate(context)
            addItemViewDelegate(bagType3ViewDelegate)
        }

        fun hideGuide() {
            bagType3ViewDelegate.hideGuide()
        }
    }

    inner class BagType1ViewDelegate(private val context: Context) : ItemViewDelegate<ShopBean> {
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_bag_type1
        }

        override fun isForViewType(item: ShopBean, position: Int): Boolean {
            return item.type == 1
        }

        /**
         * The separator row has no data to bind.
         */
        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, item: ShopBean, position: Int) {

        }

    }


    inner class BagType2ViewDelegate(private val context: Context) : ItemViewDelegate<ShopBean> {
        val fragment get() = this@BagFragment
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_bag_type2
        }

        override fun isForViewType(item: ShopBean, position: Int): Boolean {
            return item.type == 2
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, item: ShopBean, position: Int) {
            // The header's save-all action sends every out-of-stock goods_id and rec_id as two
            // comma lists in the same order.
            holder.setOnClickListener(R.id.tv_save_all) {
                stateLayout.showLoadingViewAbove()
                mBagFragmentPresenter.saveAll(mCartDataBean.outStockList.joinToString(",") { it.goods_id }, mCartDataBean.outStockList.joinToString(",") { it.rec_id })
            }
        }
    }


    // Binds in-stock (3) and out-of-stock (4) product rows, including the swipe actions, quantity
    // buttons and style selector. It remembers the last opened SwipeLayout so any action can close
    // it first.
    inner class BagType3ViewDelegate(private val context: Context) : ItemViewDelegate<ShopBean> {
        val fragment get() = this@BagFragment
        var controller: Controller? = null
        var nowSwipeLayout: SwipeLayout? = null
        override fun getItemViewLayoutId(): Int {
            return R.layout.item_cart
        }

        override fun isForViewType(item: ShopBean, position: Int): Boolean {
            return item.type == 3 || item.type == 4
        }

        /**
         * Removes the guide controller only while it is showing.
         */
        fun hideGuide() {
            controller?.run {
                if (isShowing) remove()
            }
        }


        @SuppressLint("SetTextI18n")
        override fun convert(holder: ViewHolder, item: ShopBean, position: Int) {
            // Opens the first product row once as a hint: position 0 when there is no out-of-stock
            // section, or position 1 just under its header. post defers this until the row is laid
            // out.
            if (position == 0 && item.type == 3 || position == 1 && item.type == 4) {
                // Open the first item once to hint at the swipe actions
                val swipeLayout = holder.getView<SwipeLayout>(R.id.swipeLayout)
                swipeLayout.post {
                    swipeLayout.open(true, true)
                }
            }
            holder.getView<SwipeLayout>(R.id.swipeLayout).setSwipeChangeListener(object : SwipeLayout.OnSwipeChangeListener {
                override fun onOpen(layout: SwipeLayout) {
                    nowSwipeLayout = layout
                }

                override fun onHandRelease(layout: SwipeLayout, xVelocity: Float, yVelocity: Float) {
                }

                override fun onStartOpen(layout: SwipeLayout?) {
                }

                override fun onStartClose(layout: SwipeLayout?) {
                }

                override fun onClose(layout: SwipeLayout) {
                    hideGuide()
                }

                override fun onUpdate(layout: SwipeLayout?, dx: Int, dy: Int) {
                }
            })
            holder.setImageUrl(mActivity, R.id.iv_item_icon, item.goods_thumb)
            holder.setText(R.id.tv_item_name, item.name)
            // Plus is greyed out for out-of-stock rows or when the count has reached max_num.
            // Minus is greyed out for out-of-stock rows or at a count of 1. These colours match
            // the checks in the click handlers below.
            holder.setTextColor(
                R.id.cart_plus, resources.getColor(
                    when {
                        item.type == 4 -> R.color.bg_border_gray
                        item.origin_goods_number < item.max_num -> R.color.text_default_Color
                        else -> R.color.bg_border_gray
                    }
                )
            )
            holder.setTextColor(
                R.id.cart_minus, resources.getColor(
                    when {
                        item.type == 4 -> R.color.bg_border_gray
                        item.origin_goods_number > 1 -> R.color.text_default_Color
                        else -> R.color.bg_border_gray
                    }
                )
            )
            // Joins style values, for example "; S; Red" trimmed to "S; Red". The row visibility
            // set here is later overridden by item.type.
            val builder = StringBuilder()
            item.styles.forEach { style -> builder.append("; ").append(style.value) }
            if (builder.isNotEmpty()) {
                holder.setVisible(R.id.ll_size_select, true)
                holder.setText(R.id.tv_style, builder.substring(2))
            } else {
                holder.setVisible(R.id.ll_size_select, false)
            }
            // Tip priority: an out-of-stock item on sale shows the sale label; an in-stock row at
            // exactly max_num shows the few-left text with the count; otherwise the tip is cleared
            // and hidden.
            if (item.type == 4 && item.isSales == 1) {
                holder.setVisible(R.id.tv_item_tip, true)
                holder.setText(R.id.tv_item_tip, resources.getString(R.string.sale))
            } else if (item.origin_goods_number == item.max_num && item.type == 3) {
                holder.setVisible(R.id.tv_item_tip, true)
                holder.setText(
                    R.id.tv_item_tip,
                    String.format(resources.getString(R.string.only_1_left), item.origin_goods_number)
                )
            } else {
                holder.setText(R.id.tv_item_tip, "")
                holder.setVisible(R.id.tv_item_tip, false)
            }
            holder.setText(R.id.tv_price, item.shopPrice)
            // off is a percentage string. Empty or non-positive values hide the market price. A
            // value of 60 or more also shows the label, so "65" shows "-65%".
            if (item.off.isEmpty() || item.off.toInt() <= 0) {
                holder.setText(R.id.tv_market_price, "")
            } else {
                holder.setText(R.id.tv_market_price, item.marketPrice)
            }
            holder.getView<TextView>(R.id.tv_market_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            holder.setText(R.id.cart_item_count, item.origin_goods_number.toString())
            holder.setVisible(
                R.id.iv_activity_label, (item.off.length > 0 && item.off.toInt() >= 60)
            )
            holder.setVisible(R.id.tv_market_price, (item.off.length > 0 && item.off.toInt() > 0))
            holder.setText(R.id.iv_activity_label, "-${item.off}%")
            holder.setOnClickListener(R.id.iv_item_icon) { view ->
                closeSwipe()
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                // Rows with a link open it in the web view; otherwise the native product page
                // opens.
                when (item.link.isEmpty()) {
                    true -> {
                        jumpNativeProduct(
                            view,
                            URLManager.getImageUrl(
                                item.goods_thumb,
                                if (item.isRectangle == 0) "s237" else "s330"
                            ),
                            item.goods_id,
                            item.isRectangle
                        )
                    }
                    else -> {
                        jumpH5(item.link)
                    }
                }
            }
            holder.setOnClickListener(R.id.tv_item_name) { view ->
                closeSwipe()
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                when (item.link.isEmpty()) {
                    true -> {
                        jumpNativeProduct(
                            view,
                            URLManager.getImageUrl(
                                item.goods_thumb,
                                if (item.isRectangle == 0) "s237" else "s330"
                            ),
                            item.goods_id,
                            item.isRectangle
                        )
                    }
                    else -> {
                        jumpH5(item.link)
                    }
                }
            }
            holder.setOnClickListener(R.id.cart_minus) {
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                // Decrements only for in-stock rows above 1. The styles are sent as JSON with the
                // new count and rec_id.
                if (item.type != 4 && item.origin_goods_number > 1) {
                    stateLayout.showLoadingViewAbove()
                    curCartItem = item
                    mBagFragmentPresenter.updateCartItemCount(
                        0,
                        Gson().toJson(item.styles),
                        item.origin_goods_number - 1,
                        curCartItem!!.rec_id
                    )
                }
            }
            holder.setOnClickListener(R.id.cart_plus) {
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                // Increments up to max_num. At the limit, an in-stock row with action 0 opens the
                // style dialog instead, so another option can be chosen.
                if (item.type != 4 && item.origin_goods_number < item.max_num) {
                    stateLayout.showLoadingViewAbove()
                    curCartItem = item
                    mBagFragmentPresenter.updateCartItemCount(
                        0,
                        Gson().toJson(item.styles),
                        item.origin_goods_number + 1,
                        curCartItem!!.rec_id
                    )
                } else if (item.type == 3 && item.action == 0) {
                    curCartItem = item
                    stateLayout.showLoadingViewAbove()
                    mBagFragmentPresenter.getProductStyleData(item.goods_id)
                }
            }
            holder.setOnClickListener(R.id.tv_save_wishlist) {
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                // Saving to the wishlist needs a login; the request is sent once LoginUtils
                // reports the user as logged in.
                LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                    override fun onlogin() {
                        closeSwipe()
                        curCartItem = item
                        stateLayout.showLoadingViewAbove()
                        mBagFragmentPresenter.addFavorites(item.goods_id, "1", item.rec_id)
                    }
                }, mActivity)
            }
            holder.setOnClickListener(R.id.tv_del) {
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                closeSwipe()
                curCartItem = item
                mAdapter?.hideGuide()
                // Sets this fragment as the callback again, because the checkout flows replace or
                // clear it; confirming then calls callBack, which deletes curCartItem.
                confirmDialog.clearConfirmCallBack()
                confirmDialog.setConfirmCallBack(this@BagFragment)
                confirmDialog.show(
                    mActivity as Context,
                    resources.getString(R.string.del_cart_item_msg),
                    true, true,
                    resources.getString(R.string.ok),
                    null
                )
            }
            // Only in-stock rows with action 0 can change style from here; this handler does no
            // network check before the request.
            holder.setOnClickListener(R.id.ll_size_select) {
                when {
                    item.type == 3 && item.action == 0 -> {
                        curCartItem = item
                        stateLayout.showLoadingViewAbove()
                        mBagFragmentPresenter.getProductStyleData(item.goods_id)
                    }
                }
            }
            // Shown only for out-of-stock rows whose goodAllStock is 0, so another style can be
            // picked.
            holder.setOnClickListener(R.id.tv_select_other_style) {
                if (!CommonUtil.isNetworkAvailable(mActivity)) {
                    VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                    return@setOnClickListener
                }
                curCartItem = item
                stateLayout.showLoadingViewAbove()
                mBagFragmentPresenter.getProductStyleData(item.goods_id)
            }
            holder.setVisible(R.id.tv_out_of_stock_mask, item.type == 4)
            holder.setVisible(R.id.ll_size_select, item.type == 3)
            holder.setVisible(R.id.cl_item_info, item.type == 3)
            holder.setVisible(R.id.tv_rechange_num, item.type == 3 && item.max_num < item.origin_goods_number)
            holder.setVisible(R.id.tv_select_other_style, item.type == 4 && item.goodAllStock == 0)
            // Records the first bound row whose count exceeds its stock, for the scroll in the
            // checkout warning.
            if (outOfStockPosition < 0 && item.type == 3 && item.max_num < item.origin_goods_number) {
                outOfStockPosition = position
            }
        }


        /**
         * Sums the height above the list: the free-shipping bar and banner when visible, plus 40dp
         * for the out-of-stock header when that list is not empty.
         */
        fun getOffSet(): Int {
            var offset = 0
            if (ll_free_shipping.visibility == View.VISIBLE) {
                offset += ll_free_shipping.height;
            }
            if (sv_bag_banner.visibility == View.VISIBLE) {
                offset += sv_bag_banner.height;
            }
            if (mCartDataBean.outStockList.size > 0) {
                offset += UIUtils.dp2px(40);
            }
            return offset;
        }

        fun closeSwipe() {
            nowSwipeLayout?.close()
        }

    }

    // Binds wishlist items. Tapping an image opens the product with isRectangle 0.
    inner class SavedItemAdapter(context: Context) : CommonAdapter<FavoriteBean>(context, R.layout.item_saved) {
        override fun convert(holder: ViewHolder, item: FavoriteBean, position: Int) {
            holder.run {
                setImageUrl(mActivity, R.id.iv_save_item_icon, URLManager.getImageUrl(item.goods_thumb))
                setText(R.id.tv_save_item_price, item.price)
                setOnClickListener(R.id.iv_save_item_icon) { view ->
                    if (!CommonUtil.isNetworkAvailable(mActivity)) {
                        VVApplication.instance.showNetNotAvaribleDlg(mActivity, mActivity)
                        return@setOnClickListener
                    }
                    jumpNativeProduct(
                        view, URLManager.getImageUrl(item.goods_thumb, "s237"), item.goods_id, 0
                    )
                }
            }
        }
    }

    // Recommendation cell. Each bind logs a show event with the goods id, so an item that is
    // rebound is logged again.
    open class BestSellAdapter(context: Context) : CommonAdapter<Product>(context, R.layout.item_bag_bestsell) {
        override fun convert(holder: ViewHolder, t: Product, position: Int) {
            Analytics.event.push("bag_recommand_show") {
                Bundle().apply { putString("goods_id", t.goodsId) }
            }
            holder.run {
                setImageUrl(
                    mContext,
                    R.id.iv_best_item,
                    URLManager.getImageUrl(
                        t.goodsImg,
                        if (t.isRectangle == 0) "s237" else "s330"
                    )
                )
                setText(R.id.tv_price_best_item, t.shopPrice)
                setText(R.id.tv_market_price_best_item, t.marketPrice)
                getView<TextView>(R.id.tv_market_price_best_item).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    override fun arrivalPushSuccess(response: CancelOrderResponse) {
        stateLayout.showSuccessView()
        showToast(getString(R.string.arrival_notice_tips))
    }

    override fun arrivalPushError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun onCartBannerError(msg: String) {
    }

    override fun onCartBannerSuccess(data: CartBannerBean) {
    }

    var mAdapter: CartItemAdapter? = null
    var curPos = -1
    private var mBestSellAdapter: BestSellAdapter? = null
    var confirmDialog = ConfirmDialog.newInstance()


    // Sticky main-thread subscriber. Login or logout reloads the cart at once, Refresh_bag only
    // marks a reload for the next resume, and Update_Bag empties the list right away and shows the
    // empty-bag state.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reloadWebview(message: MessageEvent) {
        if (message.message.equals("LoginOk", true) || message.message.equals(
                "LoginOut", true
            )
        ) {
            stateLayout.showLoadingViewAbove()
            mBagFragmentPresenter.getCartInfo()
        }
        if (message.message.equals("Refresh_bag", true)) {
            mRefresh = true
        }
        if (message.message.equals("Update_Bag", true)) {
            mAdapter?.clearData()
            mAdapter?.notifyDataSetChanged()
            ll_bottom_check.visibility = View.GONE
            ll_empty_cart.visibility = View.VISIBLE
            // The sign-in prompt appears only when a cart is already known and its user_id is 0.
            ll_signin.visibility = if (!this::mCartDataBean.isInitialized || mCartDataBean.user_id != 0)
                View.GONE else View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun checkCanAdd(addCart: AddCartRequestBean, hasGood: Boolean) {
        addCart.sizetype = mCurItemStyleData!!.sizeChartType ?: ""
        addCart.stock = mCurItemStyleData!!.curMaxStock
        addCart.goods_id = mCurItemStyleData!!.goodsId
        addCart.isSelectSalesTip = mCurItemStyleData!!.isSelectSalesTip
        addCart.styles.select = mAddToBagDialog!!.getstyleId()
        addCart.isAddOn = 0
        if (mAddToBagDialog != null && !mAddToBagDialog!!.isAdded) {
            return
        }
        // Collects the keys of unselected styles and their display names, for example "size,"
        // becomes "Size". The raw keys are used when no display name matches.
        var str = ""
        var showStr = ""
        addCart.styles.select.forEach {
            val key = it.key
            if (it.value.isEmpty()) {
                str = "$str$key,"
                mCurItemStyleData!!.styles.forEach { bean ->
                    if (key == bean.nameEn) showStr = "$showStr${bean.name},"
                }
            }
        }

        if (str.isNotEmpty()) {
            var msg = String.format(
                resources.getString(R.string.please_select_some_style),
                if (showStr.isEmpty()) str.substring(0, str.length - 1) else showStr.substring(0, showStr.length - 1)
            )
            showToast(msg)
            return
        }

        if (hasGood) {
            // Sale items that show provisions need the terms box ticked before the dialog closes.
            if (mCurItemStyleData!!.isSales == 1 && addCart.isSelectSalesTip == 0 && mCurItemStyleData!!.showSaleProvision == 1) {
                showToast(resources.getString(R.string.agree_terms_and_condition))
                return
            }
            mAddToBagDialog?.run {
                if (isAdded) dismiss()
            }

            // Choosing the same style again sends nothing.
            if (!checkStyleIsChange(addCart, curCartItem)) {
                return
            }
            stateLayout.showLoadingViewAbove()
            val styles = Gson().toJson(addCart.styles)
            // Sends the new styles for the row's rec_id. The count argument is 1 for an
            // out-of-stock row and 0 otherwise.
            mBagFragmentPresenter.updateCartItemCount(
                0,
                styles,
                if (curCartItem?.type == 4) 1 else 0,
                curCartItem!!.rec_id
            )
        } else {
            LoginUtils.setLoginListener(object : LoginUtils.ILogin {
                override fun onlogin() {
                    stateLayout.showLoadingViewAbove()
                    val styles = FastJsonUtil.toJson(addCart.styles)
                    mBagFragmentPresenter.arrivalPush(styles, addCart.goods_id.toInt())
                }
            }, mActivity as Context)
        }
    }


    // Returns true if any of the cart row's current style ids is missing from the new selection. A
    // null row counts as unchanged.
    private fun checkStyleIsChange(addCartBean: AddCartRequestBean, shopBean: ShopBean?): Boolean {
        var isChanged = false
        shopBean?.let { shop ->
            shop.styles.forEach {
                if (!addCartBean.styles.select.values.contains(it.id)) {
                    isChanged = true
                }
            }
        }

        return isChanged
    }


    // Scales the product page up from the centre of the tapped view, starting at zero size. catId
    // carries the goods id under the extra "cat_id".
    fun jumpNativeProduct(view: View, imageUrl: String, catId: String, isRectangle: Int) {
        val compat = ActivityOptionsCompat.makeScaleUpAnimation(
            view,
            view.width / 2, view.height / 2,
            0, 0
        )
        Intent(mActivity, ProductDetailActivity::class.java).run {
            this.putExtra("image_url", imageUrl)
            this.putExtra("cat_id", catId)
            this.putExtra("isRectangle", isRectangle)
            mActivity.startActivity(this, compat.toBundle())
        }
    }


    // A null URL does nothing.
    private fun jumpH5(url: String?) {
        url?.let {
            Intent(context, WebActivity::class.java).run {
                this.putExtra(Web.WEB_URL, it)
                mActivity.startActivity(this)
            }
        }
    }
}
