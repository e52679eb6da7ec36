/*
 * Shows a paged two-column product grid that loads either search results for a keyword or a
 * category list described by a NativeConfig, both taken from the arguments. The presenter's
 * success callbacks store each response in productListBean. They then build the subcategory tabs
 * once, rebuild the filter bar and the filter drawer, append products and advance curPage. Filter
 * choices live as isSelected flags on the response's beans and are changed by the popup window and
 * the drawer adapters. When the popup dismisses or the drawer closes, applyFilters turns the flags
 * into a path string and reloads from page 1 only if that string differs from curFilter.
 * productListBean is lateinit, so nothing that reads it may run before the first successful
 * response.
 */
package com.pelvalin.vv.ui.fragment

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.ScreenUtils
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.pelvalin.base.model.toolbarhelper.XStatusBarHelper
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.recycler.wrapper.LoadMore5Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.PActiity
import com.pelvalin.vv.base.constant.Key
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.ChildrenBean
import com.pelvalin.vv.bean.Filter
import com.pelvalin.vv.bean.NativeConfig
import com.pelvalin.vv.bean.ProductBean
import com.pelvalin.vv.bean.ProductListBean
import com.pelvalin.vv.bean.StyleModel
import com.pelvalin.vv.bean.SubCat
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.ProductListFragmentContract
import com.pelvalin.vv.mvp.presenter.ProductListFragmentPresenter
import com.pelvalin.vv.ui.activity.CartActivity
import com.pelvalin.vv.ui.activity.CouDanProductListActivity
import com.pelvalin.vv.ui.adapter.FlowLayoutManager
import com.pelvalin.vv.ui.dialog.FilterPopupWindow
import com.pelvalin.vv.ui.dialog.MenuPopupWindow
import com.pelvalin.vv.ui.widget.AddToBagButtonView
import com.pelvalin.vv.ui.widget.ExpandableLayout
import com.pelvalin.vv.utils.BackPressedListener
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.SPUtils
import com.pelvalin.vv.utils.SkipUtils
import com.pelvalin.vv.utils.UIUtils
import com.pelvalin.vv.utils.UtilsBigDecimal

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_product_list_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductListFragment : BaseStateMvpFragment<ProductListFragmentPresenter>(), ProductListFragmentContract.View, View.OnClickListener, BackPressedListener {
    /**
     * Consumes the back press only to close the end-side filter drawer; returning false lets the
     * host activity handle it. initEvent registers this fragment as the activity's listener.
     */
    override fun onBackPressed(fActiity: PActiity): Boolean {
        if(dl_filter_drawer.isDrawerOpen(GravityCompat.END)){
            dl_filter_drawer.closeDrawer(GravityCompat.END)
            return true
        }
        return false
    }


    override fun useCustomRootView(): Int {
        return R.layout.fragment_product_list_root
    }
    /**
     * Bound over the header in initData, hidden by every list success and error callback, and
     * shown again by onReload.
     */
    private var skeletonScreen: SkeletonScreen? = null
    /**
     * Created only in initPopUpWindow, which runs only when arguments exist, so readers check
     * ::spw.isInitialized first.
     */
    private lateinit var spw: FilterPopupWindow
    /**
     * Next page to request. It starts at 1, grows by one after each page that contains products,
     * and goes back to 1 on a tab or filter change. A value of 1 or less in the error callbacks
     * means the first page failed.
     */
    private var curPage = 1
    /**
     * -1 means the tabs have not been built yet; the success callbacks set it to 1 before building
     * them, so tabs are created only once, and tab selection later stores the selected index here.
     */
    private  var curTab = -1
    /**
     * Filter path currently applied to requests; applyFilters compares the freshly built path with
     * it to skip reloads when nothing changed.
     */
    private var curFilter = ""
    /**
     * Holds the value curFilter had just before applyFilters replaced it.
     */
    private var preFilter = ""
    /**
     * Subcategories captured when the tabs are built; the selected tab position indexes this list
     * to find the NativeConfig to load.
     */
    private var curSubCat: List<SubCat> = ArrayList()
    @Inject
    lateinit var mProductListFragmentPresenter: ProductListFragmentPresenter
    /**
     * Non-empty only in search mode, where it is resent for reloads and retries.
     */
    private var searchKey = ""
    /**
     * Latest response; the filter bar, drawer, popup and filter path all read its sort options and
     * filter groups.
     */
    lateinit var productListBean: ProductListBean
    private var mLoadMoreWrapper: LoadMore5Wrapper<ProductBean>? = null
    private var mProductAdapter: ProductAdapter? = null
    private var mFilterAdapter: FilterAdapter? = null
    /**
     * Endpoint description for list requests. In search mode it stays null until the first search
     * result creates one from the category id.
     */
    private var curNativeConfig: NativeConfig? = null
    /**
     * Ids passed to showFilterPopWindow for the three bar slots: slot 1 uses 0, and slots 2 and 3
     * hold the Filter ids picked from mostPopularFilter.
     */
    private var condition_1_id = 0
    private var condition_2_id = 0
    private var condition_3_id = 0
    /**
     * Arrow of the bar slot whose popup is open, rotated to 180 on show and back to 0 when the
     * popup dismisses.
     */
    private var curAnimateView: View? = null
    /**
     * Set only when a load-more request for a page above 1 starts, and cleared by tab and filter
     * changes. onProductCommonList checks it so that only a fresh first-page load shows the
     * no-result message.
     */
    private var loading = false

    /**
     * Returns -1 because onViewCreated sets up product_list_toolbar from this fragment's own
     * layout.
     */
    override fun userCustomToolBar(): Int {
        return -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity.setupToolbar(mActivity as AppCompatActivity, product_list_toolbar)
    }

    /**
     * Content view that stateLayout shows as its success state.
     */
    override fun getSuccessView(): View {
        return View.inflate(context, R.layout.fragment_product_list_layout, null)
    }


    /**
     * Injects through the activity's main component with a FragmentModule for this fragment. If
     * activity is null nothing is injected, and returning the lateinit presenter then throws.
     */
    override fun initInjector(): ProductListFragmentPresenter {
        activity?.let {
            (it.getMainComponent())?.plus(FragmentModule(this))?.inject(this)
        }
        return mProductListFragmentPresenter
    }

    /**
     * The appbar is hidden only when the "hide_title" argument is true. The success view is shown
     * at once so the skeleton from initData sits over real content, and the bag badge starts from
     * the stored count.
     */
    override fun initView() {
        appbar.visibility = if (arguments != null && arguments!!.getBoolean("hide_title")) View.GONE else View.VISIBLE
        stateLayout.showSuccessView()
        initRecycler()
        initDrawerLayout()
        changeBagCount(SPUtils.getInt(Key.BAG_COUNT))
    }

    /**
     * This fragment is the single click listener for every bar, drawer and toolbar control;
     * onClick tells them apart by view id.
     */
    override fun initEvent() {
        stateLayout.setOnReloadListener(this)
        mActivity.setBackPressedListener(this)
        ll_condition_1.setOnClickListener(this)
        ll_condition_2.setOnClickListener(this)
        ll_condition_3.setOnClickListener(this)
        ll_filter.setOnClickListener(this)
        iv_close.setOnClickListener(this)
        tv_apply.setOnClickListener(this)
        shopbag_view.setOnClickListener(this)
        ll_menu.setOnClickListener(this)
        tv_reset.setOnClickListener(this)
        fab_product.setOnClickListener(this)

        rc_product_list.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The cast holds because initRecycler installs a GridLayoutManager, which extends
                // LinearLayoutManager. The check runs only on scroll state changes, and the button
                // appears once position 16 or later is first visible, that is from the ninth row
                // of the two-column grid.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager.findFirstVisibleItemPosition() > 15) {
                    fab_product.show()
                } else {
                    fab_product.hide()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }



    /**
     * With no arguments no request is made and the popup is never created, though the skeleton is
     * still shown. A non-empty "searchKey" selects search mode; otherwise "config" is required.
     */
    override fun initData() {
        val bundle = arguments
        if (bundle != null) {
            initPopUpWindow()
            val searchKey = bundle.getCharSequence("searchKey")
            if (searchKey !=null && searchKey.isNotEmpty()) {
                this.searchKey = searchKey.toString()
                mProductListFragmentPresenter.getSearchData(mActivity, searchKey.toString(), curPage)
            } else {
                // The cast to a non-null NativeConfig throws if "config" is missing or holds
                // another type.
                curNativeConfig = bundle.get("config") as NativeConfig
                // Leading slashes are stripped before the URL is first used for a request.
                changeNativeConfig()
                curFilter = curNativeConfig!!.filter
                mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curNativeConfig!!.filter,curNativeConfig!!.gid)
            }
        }
        // Shimmer skeleton over the header container with an 800 ms cycle; the first success or
        // error callback hides it.
        skeletonScreen = Skeleton.bind(ll_header_container)
            .load(R.layout.fragment_product_list_skeleton)
            .duration(800)
            .color(R.color.shimmer_color)
            .angle(0)
            .show()
    }

    /**
     * Retry from the full-page error view. curPage is still 1 here, because it advances only on
     * success. In config mode the request sends the config's own filter rather than curFilter.
     */
    override fun onReload() {
        skeletonScreen?.show()
        if (curNativeConfig != null) {
            mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curNativeConfig!!.filter,curNativeConfig!!.gid)
        } else {
            mProductListFragmentPresenter.getSearchData(mActivity, searchKey, curPage)
        }
    }

    override fun onFirstLoad() {

    }

    override fun onlazyLoad() {

    }

    /**
     * Counts above 99 show as "99+", so 150 becomes "99+". Zero or negative values make the badge
     * INVISIBLE, so it keeps its space in the layout.
     */
    private fun changeBagCount(bagCount: Int) {
        if (bagCount > 0) {
            bag_count.text = if(bagCount>99) "99+" else bagCount.toString()
            bag_count.visibility = View.VISIBLE
        } else {
            bag_count.visibility = View.INVISIBLE
        }
    }

    /**
     * The drawer is locked closed, so a swipe cannot open it; only the filter button's openDrawer
     * call does.
     */
    private fun initDrawerLayout() {
        dl_filter_drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        dl_filter_drawer.addDrawerListener(object:DrawerLayout.DrawerListener{
            // Any slide of the drawer dismisses an open popup, so the popup and the drawer are
            // never open together.
            override fun onDrawerSlide(p0: View, p1: Float) {
                if(::spw.isInitialized && spw.isShowing){
                    spw.dismiss()
                }
            }

            override fun onDrawerOpened(p0: View) {

            }

            override fun onDrawerStateChanged(p0: Int) {
            }

            // Closing the drawer by back press, iv_close or tv_apply all end here, so each of them
            // applies the drawer selection through applyFilters.
            override fun onDrawerClosed(p0: View) {
                refreshFilterBarStyle()
                applyFilters()
            }
        })
    }


    /**
     * The product adapter is wrapped by LoadMore5Wrapper, which adds a footer that switches
     * between loading, no-more and retry views and reports load-more and retry requests.
     */
    private fun initRecycler() {
        mProductAdapter = ProductAdapter(mActivity,rc_product_list)
        mLoadMoreWrapper = LoadMore5Wrapper(mProductAdapter!!)
        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)?.setNoMoreView(R.layout.layout_no_more)?.setRetryView(R.layout.layout_retry)
        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMore5Wrapper.OnLoadMoreListener{
            // Re-requests the same curPage after a failed later page. A category id of 0 with a
            // config type other than 2 goes to search, and only while a keyword exists and
            // totalNum is above 1; every other case reloads the common list with the current
            // filter path.
            override fun onRetry() {
                stateLayout.showLoadingViewAbove()
                if(productListBean.catId == 0 && curNativeConfig!!.type!=2) {
                    if(searchKey.isNotEmpty() && productListBean.totalNum>1){
                        mProductListFragmentPresenter.getSearchData(mActivity, searchKey, curPage)
                    }
                }else{
                    mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curFilter,curNativeConfig!!.gid)
                }
            }

            override fun onNoMore() {

            }

            // Requests are ignored until the first page has arrived, which is when curPage passes
            // 1. loading is set, and v_tab_mask stays visible until the success and error
            // callbacks for either list type hide it.
            override fun onLoadMoreRequested() {
                if (curPage > 1) {
                    loading = true
                    v_tab_mask.visibility = View.VISIBLE
                    if(productListBean.catId == 0 && curNativeConfig!!.type!=2) {
                        if(searchKey.isNotEmpty() && productListBean.totalNum>1){
                            mProductListFragmentPresenter.getSearchData(mActivity, searchKey, curPage)
                        }
                    }else{
                        mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curFilter,curNativeConfig!!.gid)
                    }
                }
            }
        })
        // A two-column grid; the scroll listener in initEvent depends on this being a
        // LinearLayoutManager subclass.
        rc_product_list.layoutManager = GridLayoutManager(mActivity, 2)
        rc_product_list.adapter = mLoadMoreWrapper
        (rc_product_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The regex removes every leading slash, so "//api/v1/x" becomes "api/v1/x". It mutates the
     * config in place, which also changes the object held in curSubCat when called after a tab
     * switch.
     */
    private fun changeNativeConfig() {
        curNativeConfig!!.nativeUrl = curNativeConfig!!.nativeUrl.replace("^/*".toRegex(), "")
    }

    /**
     * The popup spans the full screen width. On dismiss it hides the mask, turns the arrow back,
     * reloads if the filter path changed and then restyles the bar from the actual selections.
     */
    private fun initPopUpWindow() {
        spw = FilterPopupWindow(context)
        spw.width = ScreenUtils.getScreenWidth()
        spw.setOnDismissListener {
            view_mask.visibility = View.GONE
            startRotate(curAnimateView, 180f, 0f)
            applyFilters()
            refreshFilterBarStyle()
        }
    }

    /**
     * A slot is bold when its options have at least one selected entry. Slot 1 reads the sort
     * options, and slots 2 and 3 look up their groups by id; a slot whose data is missing keeps
     * its current style.
     */
    private fun refreshFilterBarStyle(){
        productListBean.orderBySort?.also {
            if (getFilterSelectCount(it) > 0) {
                changeFilterBarStyle(tv_condition_name1, iv_arrow1, 1)
            } else {
                changeFilterBarStyle(tv_condition_name1, iv_arrow1, 0)
            }
        }
        getHotData(condition_2_id)?.also {
            if (getFilterSelectCount(it.children) > 0) {
                changeFilterBarStyle(tv_condition_name2, iv_arrow2, 1)
            } else {
                changeFilterBarStyle(tv_condition_name2, iv_arrow2, 0)
            }
        }
        getHotData(condition_3_id)?.also {
            if (getFilterSelectCount(it.children) > 0) {
                changeFilterBarStyle(tv_condition_name3, iv_arrow3, 1)
            } else {
                changeFilterBarStyle(tv_condition_name3, iv_arrow3, 0)
            }
        }
    }

    /**
     * Counts entries whose isSelected is exactly 1, so flags [1, 0, 1] give 2.
     */
    private fun getFilterSelectCount(data:List<ChildrenBean>):Int{
        var count = 0
        data.forEach {
            if(it.isSelected == 1){
                count++
            }
        }
        return count
    }


    /**
     * Runs on the main thread through EventBus. Only the "refresh_corner_mark" message rereads the
     * stored bag count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMsgCount(message: MessageEvent) {
        if (message.message == "refresh_corner_mark") {
            changeBagCount(SPUtils.getInt(Key.BAG_COUNT))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun reloadWebview(message: MessageEvent) {
        if (message.message.equals("LoginOk", ignoreCase = true)) {
        } else if (message.message.equals("LoginOut", ignoreCase = true)) {

        }
    }

    /**
     * Updates the drawer-button badge first. Slot 1 is shown only when sort options exist and the
     * category id is non-zero; if it is shown, condition_1_id becomes 0.
     */
    private fun showFilterBarLayout() {
        showFilterCount()
        if (productListBean.orderBySort != null && !productListBean.orderBySort.isEmpty() && productListBean.catId != 0) {
            ll_condition_1?.visibility = View.VISIBLE
            condition_1_id = 0
        } else {
            ll_condition_1?.visibility = View.GONE
        }
        // Without filter groups the filter button and slots 2 and 3 are hidden, and the method
        // returns before the bar is restyled.
        if (productListBean.filters != null && !productListBean.filters.isEmpty()) {
            ll_filter.visibility = View.VISIBLE
        } else {
            ll_filter.visibility = View.GONE
            ll_condition_2.visibility = View.GONE
            ll_condition_3.visibility = View.GONE
            return
        }
        ll_condition_2.visibility = View.GONE
        ll_condition_3.visibility = View.GONE
        // Only the first two ids in mostPopularFilter fill slots 2 and 3. Because forEachIndexed
        // is inline, the return on an unknown id leaves the whole method. For [5, 99] with no
        // group 99, slot 2 shows group 5, slot 3 stays hidden, and the restyle is skipped.
        if (productListBean.mostPopularFilter != null && !productListBean.mostPopularFilter.isEmpty()) {
            productListBean.mostPopularFilter.forEachIndexed(){ index, it ->
                val filterData = getHotData(it)
                if(filterData !=null) {
                    when (index) {
                        0 -> {
                            ll_condition_2.visibility = View.VISIBLE
                            tv_condition_name2.text = filterData.name
                            condition_2_id = it
                        }
                        1 -> {
                            ll_condition_3.visibility = View.VISIBLE
                            tv_condition_name3.text = filterData.name
                            condition_3_id = it
                        }
                    }
                }else{
                    return
                }
            }
        }
        refreshFilterBarStyle()
    }

    /**
     * Linear search of the filter groups; it returns the first group with the id, or null if there
     * is none.
     */
    fun getHotData(i: Int): Filter? {
        productListBean.filters.forEach {
            if (it.id == i) {
                return it
            }
        }
        return null
    }



    /**
     * Collapses every drawer group on each new response, so FilterAdapter starts from the
     * collapsed state for rows that use isOpen.
     */
    private fun changeProductListBean() {
        productListBean.filters.forEach {
            it.isOpen = 0
        }
    }

    /**
     * Called only while curTab is below 0, and the callers have already set it to 1, so the
     * listener is attached once. The custom tab widget builds its tabs from the subcategory list
     * itself.
     */
    private fun showCustomTabLayout(data: ProductListBean) {
        tl_cat_custom_tab.visibility = View.VISIBLE
        tl_cat_custom_tab.removeAllTabs()
        tl_cat_custom_tab.setTitle(data.subCat)
        tl_cat_custom_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Switching tabs restarts paging at page 1 with that subcategory's config and its
            // default filter. It also hides the footer, shows the loading overlay and scrolls to
            // the top. The tab position is assumed to index curSubCat directly.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                curTab = tl_cat_custom_tab.selectedTabPosition
                mLoadMoreWrapper?.hideLoadMoreView()
                stateLayout.showLoadingViewAbove()
                curPage = 1
                loading = false
                curNativeConfig = curSubCat[curTab].nativeConfig
                changeNativeConfig()
                curFilter = curNativeConfig!!.filter
                rc_product_list.scrollToPosition(0)
                mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curFilter,curNativeConfig!!.gid)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })
    }


    /**
     * A new FilterAdapter is made on every call, which also resets its per-row measurement caches
     * hasInit and lineCount.
     */
    private fun showDrawLayout(data: ProductListBean) {
        mFilterAdapter = FilterAdapter(requireContext())
        rv_cate.layoutManager = LinearLayoutManager(activity)
        rv_cate.adapter = mFilterAdapter
        mFilterAdapter?.clearData()
        mFilterAdapter?.addDataAll(data.filters)
        mFilterAdapter?.notifyDataSetChanged()
    }

    /**
     * Used when the config type is 2. Tabs and listeners are cleared before rebuilding. TabLayout
     * selects the first added tab while no listener is attached yet, so building the tabs sends no
     * request.
     */
    private fun showTabLayout(data: ProductListBean) {
        tl_cat_child_tab.visibility = View.VISIBLE
        tl_cat_child_tab.removeAllTabs()
        tl_cat_child_tab.clearOnTabSelectedListeners()
        data.subCat.forEach {
            tl_cat_child_tab.addTab(tl_cat_child_tab.newTab().setText(it.name))
        }
        tl_cat_child_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                curTab = tl_cat_child_tab.selectedTabPosition
                mLoadMoreWrapper?.hideLoadMoreView()
                stateLayout.showLoadingViewAbove()
                curPage = 1
                loading = false
                curNativeConfig = curSubCat[curTab].nativeConfig
                changeNativeConfig()
                curFilter = curNativeConfig!!.filter
                rc_product_list.scrollToPosition(0)
                mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curFilter,curNativeConfig!!.gid)
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

        })
    }


    /**
     * productListBean must be assigned before the filter getter runs, because that getter reads
     * its selection flags.
     */
    override fun onGetSearchDataSuccess(data: ProductListBean) {
        skeletonScreen?.hide()
        mLoadMoreWrapper?.loadingSuccess()
        productListBean = data
        v_tab_mask.visibility = View.GONE
        curFilter = filter
        // Later filter and tab reloads of a search go through the common list endpoint built from
        // the result's category id, with type 1.
        curNativeConfig = NativeConfig("", "api/v1/c1/list/common/${data.catId}", 1)
        stateLayout.showSuccessView()
        // The banner is updated only when slogan data exists; without it the banner's visibility
        // is left unchanged.
        VVApplication.getInstance().mSloganData?.also {
            if(data.isActivity == 1){
                sv_product_banner.visibility = View.VISIBLE
                sv_product_banner.setBannerData(it)
                sv_product_banner.setTimeData()
            }else{
                sv_product_banner.visibility = View.GONE
            }
        }
        if (productListBean.subCat != null && !productListBean.subCat.isEmpty()) {
            if (curTab < 0) {
                curTab = 1
                curSubCat = productListBean.subCat
                showCustomTabLayout(productListBean)
            }
        }
        changeProductListBean()
        showDrawLayout(productListBean)
        showFilterBarLayout()
        // Page 1 replaces the list, and later pages append to it.
        if (curPage == 1) {
            mProductAdapter?.clearData()
        }
        tv_cat_title.text = data.title
        tv_total_count.text = "${data.totalNum} ${resources.getString(R.string.products)}"
        tv_product.text = "${data.totalNum}"
        if (!productListBean.products.isEmpty()) {
            tv_no_result.visibility = View.GONE
            mLoadMoreWrapper?.resetLoadMoreView()
            mProductAdapter?.addDataAll(productListBean.products)
            mLoadMoreWrapper?.apply {
                // The wrapper's count includes one footer row, so with 20 old and 20 new products
                // the count is 41 and the insert starts at 41 - 1 - 20 = 20 for 20 items.
                notifyItemRangeInserted(mLoadMoreWrapper!!.itemCount - 1 - productListBean.products.size, productListBean.products.size)
            }

            // curPage advances only when products arrived. A totalNum of exactly 1 then hides the
            // footer.
            curPage++
            if (productListBean.totalNum == 1) {
                mLoadMoreWrapper?.hideLoadMoreView()
            }
        } else {
            // An empty search result shows the no-result text and hides the footer without
            // advancing curPage.
            tv_no_result.visibility = View.VISIBLE
            mLoadMoreWrapper?.hideLoadMoreView()
        }
    }

    /**
     * A failed first page shows the full error view, which retries through onReload. A failed
     * later page keeps the list and switches the footer to its retry view, which calls onRetry.
     */
    override fun onGetSearchDataError(msg: String) {
        skeletonScreen?.hide()
        v_tab_mask.visibility = View.GONE
        if (curPage <= 1) {
            stateLayout.showErrorView()
        } else {
            stateLayout.showSuccessView()
            mLoadMoreWrapper?.loadingError()
        }
    }


    override fun onProductListError(msg: String) {

    }

    /**
     * Tabs are enabled again and the mask is hidden on every response, empty or not.
     */
    override fun onProductCommonList(data: ProductListBean) {
        skeletonScreen?.hide()
        mLoadMoreWrapper?.loadingSuccess()
        stateLayout.showSuccessView()
        v_tab_mask.visibility = View.GONE
        tl_cat_child_tab.isEnabled = true
        tl_cat_custom_tab.isEnabled = true
        VVApplication.getInstance().mSloganData?.also {
            if(data.isActivity == 1){
                sv_product_banner.visibility = View.VISIBLE
                sv_product_banner.setBannerData(it)
                sv_product_banner.setTimeData()
            }else{
                sv_product_banner.visibility = View.GONE
            }
        }
        // An empty first page on a fresh load shows the no-filter-result text and clears the list.
        // It returns before productListBean is replaced, so the bar, the drawer and curFilter keep
        // the previous response's state and the user can change the selection.
        if (curPage == 1 && !loading && data.products.isEmpty()) {
            tv_no_result.text = mActivity.getString(R.string.no_filter_result)
            tv_no_result.visibility = View.VISIBLE
            mProductAdapter?.clearData()
            mLoadMoreWrapper?.hideLoadMoreView()
            loading = false
            return
        }
        tv_no_result.visibility = View.GONE
        // curFilter is rebuilt from the isSelected flags in the new response.
        productListBean = data
        curFilter = filter
        if (productListBean.subCat != null && !productListBean.subCat.isEmpty()) {
            if (curTab < 0) {
                curTab = 1
                curSubCat = productListBean.subCat
                // Config type 2 gets plain text tabs, and any other type gets the custom tab
                // widget.
                if (curNativeConfig!!.type == 2) {
                    showTabLayout(productListBean)
                } else {
                    showCustomTabLayout(productListBean)
                }
            }
        }
        changeProductListBean()

        showFilterBarLayout()
        // The title and totals are written only for page 1; later pages leave them as they are.
        if (curPage == 1) {
            mProductAdapter?.clearData()
            rc_product_list.scrollToPosition(0)
            tv_cat_title.text = data.title
            tv_total_count.text = "${data.totalNum} ${resources.getString(R.string.products)}"
            tv_product.text = "${data.totalNum}"
        }


        // The drawer is rebuilt only when the page contains products.
        if (!productListBean.products.isEmpty()) {
            showDrawLayout(productListBean)
            tv_no_result.visibility = View.GONE
            mLoadMoreWrapper?.resetLoadMoreView()
            mProductAdapter?.addDataAll(productListBean.products)
            // Page 1 needs a full refresh because the list was cleared. Later pages use a range
            // insert with the same footer arithmetic as search.
            if (curPage == 1) {
                mLoadMoreWrapper?.notifyDataSetChanged()
            } else {
                mLoadMoreWrapper?.apply {
                    notifyItemRangeInserted(mLoadMoreWrapper!!.itemCount - 1 - productListBean.products.size, productListBean.products.size)
                }
            }
            curPage++
        } else {
            mLoadMoreWrapper?.hideLoadMoreView()
        }
    }

    /**
     * Same error handling as search: a first-page failure shows the full error view, and a
     * later-page failure shows the footer retry.
     */
    override fun onProductCommonError(msg: String) {
        skeletonScreen?.hide()
        v_tab_mask.visibility = View.GONE
        if (curPage <= 1) {
            stateLayout.showErrorView()
        } else {
            stateLayout.showSuccessView()
            mLoadMoreWrapper?.loadingError()
        }
    }


    /**
     * With no network every click is refused with a dialog, including drawer close, reset and
     * scroll-to-top.
     */
    override fun onClick(v: View) {
        if (!CommonUtil.isNetworkAvailable(mActivity)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(mActivity as Activity?, mActivity as Context)
            return
        }
        val window: MenuPopupWindow
        when (v.id) {
            // curAnimateView must be set before showFilterPopWindow, which rotates it. The slot is
            // bolded at once, and the dismiss handler restyles it from the real selection.
            R.id.ll_condition_1 -> {
                curAnimateView = iv_arrow1
                Analytics.event.push("goodsList_filter_click") { null }
                showFilterPopWindow(condition_1_id)
                changeFilterBarStyle(tv_condition_name1, iv_arrow1, 1)
            }
            R.id.ll_condition_2 -> {
                curAnimateView = iv_arrow2
                Analytics.event.push("goodsList_filter_click") { null }
                showFilterPopWindow(condition_2_id)
                changeFilterBarStyle(tv_condition_name2, iv_arrow2, 1)
            }
            R.id.ll_condition_3 -> {
                curAnimateView = iv_arrow3
                Analytics.event.push("goodsList_filter_click") { null }
                showFilterPopWindow(condition_3_id)
                changeFilterBarStyle(tv_condition_name3, iv_arrow3, 1)
            }
            R.id.ll_filter -> {
                Analytics.event.push("goodsList_filter_click") { null }
                if (!dl_filter_drawer.isDrawerOpen(GravityCompat.END)) {
                    dl_filter_drawer.openDrawer(GravityCompat.END)
                }
            }
            // Clears every option flag in the response and in the drawer adapter's data, but not
            // the sort options. It refreshes the badge and list only if something was selected. No
            // request is sent here; the reload happens when the drawer closes and applyFilters
            // sees a changed path.
            R.id.tv_reset -> {
                var needRefresh = false
                productListBean.filters.forEach {
                    for (child in it.children) {
                        if (child.isSelected == 1 && !needRefresh) {
                            needRefresh = true
                        }
                        child.isSelected = 0
                    }
                }
                if (needRefresh) {
                    showFilterCount()
                    mFilterAdapter!!.datas.forEach {
                        for (child in it.children) {
                            child.isSelected = 0
                        }
                    }
                    mFilterAdapter?.notifyDataSetChanged()
                }
            }
            R.id.ll_menu -> {
                // A new menu popup is built on every click and dropped below the toolbar, aligned
                // to its end edge.
                window = MenuPopupWindow(context,false,"goodsList_top_wishlist")
                val mActivity = activity!!
                if (!mActivity.isFinishing && !window.isShowing) {
                    window.showAsDropDown(product_list_toolbar,  0,0,Gravity.END)
                }
            }
            // Both buttons only close the drawer; the filter is applied by the drawer's
            // onDrawerClosed handler.
            R.id.iv_close -> dl_filter_drawer.closeDrawer(GravityCompat.END)
            R.id.tv_apply -> dl_filter_drawer.closeDrawer(GravityCompat.END)
            R.id.shopbag_view -> {
                val intent = Intent(mActivity, CartActivity::class.java)
                mActivity.startActivity(intent)
            }
            R.id.fab_product -> {
                rc_product_list.scrollToPosition(0)
                fab_product.hide()
            }
        }
    }

    //筛选条件切换高亮
    private fun changeFilterBarStyle(textView: TextView?, arrow: ImageView?, type: Int) {
        // A type of 0 gives normal gray text with a gray arrow, and any other value gives bold
        // dark text with a black arrow. Null views are skipped, and activity!! throws if the
        // fragment is detached.
        if (type == 0) {
            textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            textView?.setTextColor(activity!!.resources.getColor(R.color.text_color_g1))
            arrow?.setImageResource(R.drawable.arrow_down_gray)
        } else {
            textView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            textView?.setTextColor(activity!!.resources.getColor(R.color.text_default_Color))
            arrow?.setImageResource(R.drawable.arrow_down_black)
        }
    }

    /**
     * Does nothing if the activity is finishing, the popup was never created, or it is already
     * showing. type is 0 for the sort slot or a group id for slots 2 and 3, and the popup gets the
     * whole response.
     */
    private fun showFilterPopWindow(type: Int) {
        val mActivity = activity!!
        if (!mActivity.isFinishing && ::spw.isInitialized && !spw.isShowing) {
            spw?.setData(type, productListBean)
            spw?.showAsDropDown(product_filter_bar, 0, 0)
            view_mask.visibility = View.VISIBLE
            startRotate(curAnimateView, 0f, 180f)
            spw?.setOnSelectListener(object : FilterPopupWindow.OnSelectListener {
                override fun onSelected(email: String?) {

                }

                // Selections made in the popup update the drawer-button badge right away.
                override fun onChangeFilterCount() {
                    showFilterCount()
                }
            })
        }
    }


    /**
     * Counts selected options across every filter group, but not sort options. The badge is hidden
     * and the label normal when the count is zero.
     */
    fun showFilterCount() {
        var filterCount = 0
        productListBean.filters.forEach {
            for (child in it.children) {
                if (child.isSelected == 1) {
                    filterCount++
                }
            }
        }
        filter_count!!.text = filterCount.toString()
        if (filterCount > 0) {
            filter_count!!.visibility = View.VISIBLE
            changeFilterBarStyle(tv_filter, null, 1)
        } else {
            filter_count!!.visibility = View.GONE
            changeFilterBarStyle(tv_filter, null, 0)
        }
    }

   /**
    * Animated version of startRotate with a 200 ms duration.
    */
   fun startRotate(view: View?, from: Float, to: Float) {
        startRotate(view, from, to, true)
    }

    /**
     * With showAnimator false the duration is 0, so the view jumps to the end angle; row rebinds
     * use this to restore arrow states without motion. A null view is ignored.
     */
    fun startRotate(view: View?, from: Float, to: Float, showAnimator: Boolean) {
        if (view != null) {
            val animator = ObjectAnimator.ofFloat(view, "rotation", from, to)
            animator.duration = (if (showAnimator) 200 else 0).toLong()
            animator.start()
        }
    }

    /**
     * Closing the drawer or popup without changes builds the same path and returns without a
     * request. Otherwise paging resets to page 1 and the common list is requested with the new
     * path. curNativeConfig must already be set, which in search mode happens on the first search
     * result.
     */
    fun applyFilters() {
        val filter = filter
        if (filter == curFilter) {
            return
        }
        preFilter = curFilter
        curFilter = filter
        curPage = 1
        loading = false
        stateLayout.showLoadingViewAbove()
        tv_no_result.visibility = View.INVISIBLE

        mProductListFragmentPresenter.getProductCommonList(curNativeConfig!!.nativeUrl, curPage, curFilter,curNativeConfig!!.gid)
    }

    /**
     * Appends the url of each selected sort option, then of each selected option in group order,
     * each followed by "/". Selected urls "a" then "b" give "a/b/", and no selection gives an
     * empty string, so the same selection always yields the same path.
     */
    private val filter: String
        get() {
            val filters = StringBuffer()
            productListBean.orderBySort.forEach {
                if(it.isSelected == 1){
                    filters.append(it!!.url).append("/")
                }
            }
            productListBean.filters.forEach {
                for (bean in it.children) {
                    if (bean.isSelected == 1) {
                        filters.append(bean.url).append("/")
                    }
                }
            }
            return filters.toString()
        }

    /**
     * The badge is hidden for zero selected options; otherwise it shows the count.
     */
    fun showFilterItemCount(tv_count: TextView, tv_name: TextView, filters: List<ChildrenBean>) {
        var count = 0
        filters.forEach {
            if (it.isSelected == 1){
                count++
            }
        }
        if (count == 0) {
            tv_count.visibility = View.GONE
        } else {
            tv_count.visibility = View.VISIBLE
            tv_count.text = count.toString()
        }
    }

    /**
     * Uses the view's on-screen top, minus the status bar height and 40dp, capped at height. With
     * a top of 500 px, a 60 px status bar, 40dp equal to 120 px and a height of 400, the result is
     * 320.
     */
    private fun getDistance(view: View, height: Int): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Math.min(location[1] - XStatusBarHelper.getStatusBarHeight(mActivity) - UIUtils.dp2px(40), height)
    }

    /**
     * Each row is a filter group with a title, a selected-count badge and an option grid. hasInit
     * and lineCount hold three slots, the measured line counts for rows 0 to 2, and each option
     * line is taken as 39dp tall.
     */
    inner class FilterAdapter(context: Context) : CommonAdapter<Filter>(context, R.layout.item_filter_layout) {
        var hasInit = arrayOf(false, false, false)
        var lineCount = arrayOf(1, 1, 1)
        internal var singLineHeight = UIUtils.dp2px(39)
        override fun convert(holder: ViewHolder?, item: Filter, position: Int) {
            holder?.setText(R.id.tv_title, item.name)
            val rv_attr: RecyclerView = holder!!.getView(R.id.rv_attr)
            val tv_count: TextView = holder!!.getView(R.id.tv_num)
            val tv_select_name: TextView = holder!!.getView(R.id.tv_select_name)
            val el_filter_item = holder!!.getView<ExpandableLayout>(R.id.el_filter_item)
            showFilterItemCount(tv_count, tv_select_name, item.children)
            rv_attr.setNestedScrollingEnabled(false)
            var filterLayoutManager: RecyclerView.LayoutManager? = null
            // Groups with more than 70 options use FlowLayoutManager; smaller ones use
            // FlexboxLayoutManager.
            if (item.children.size > 70) {
                filterLayoutManager = FlowLayoutManager(this@ProductListFragment.context, true)
            } else {
                filterLayoutManager = FlexboxLayoutManager(this@ProductListFragment.context)
            }
            rv_attr.layoutManager = filterLayoutManager
            // A fresh sub adapter is built on every bind, filled with this group's options.
            val subAdapter = FilterSubAdapter(this@ProductListFragment.context!!)
            subAdapter.clearData()
            subAdapter.setParentPosition(position)
            subAdapter.addDataAll(item.children)
            rv_attr.adapter = subAdapter
            subAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<ChildrenBean?>{
                // When the tapped option is now selected, the badge is recounted from the group.
                // Otherwise the badge's shown number is parsed and lowered by one if positive, so
                // "3" becomes "2".
                override fun onItemClick(view: View, holder: RecyclerView.ViewHolder?, dataModel: ChildrenBean?, position: Int) {
                    tv_count.visibility = View.VISIBLE
                    val count = dataModel!!.isSelected
                    if (count == 1) {
                        tv_count.text = getFilterSelectCount(item.children).toString()
                        tv_count.visibility = View.VISIBLE
                    } else {
                        val cnt = (tv_count.text.toString()).toInt()
                        if (cnt > 0) {
                            tv_count.text = "${(tv_count.text.toString()).toInt() - 1}"
                            tv_count.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onItemLongClick(v: View, holder: RecyclerView.ViewHolder?, dataModel: ChildrenBean?, position: Int): Boolean {

                    return true
                }
            })

            holder!!.setVisible(R.id.iv_arrow, true)
            var params = rv_attr.layoutParams as FrameLayout.LayoutParams
            // && binds tighter than ||, so this covers rows 0 and 1, plus row 2 when row 0 was
            // measured at exactly one line. These rows are always expanded, and their height comes
            // from the measured line count.
            if (position == 0 || position == 1 || position == 2 && hasInit[0] && lineCount[0] == 1) {
                el_filter_item.expand(false)
                if (hasInit[position]!= true) {
                    // Measure the laid-out lines once, then fold to two lines if there are more
                    rv_attr.post {
                        // The first bind of a row waits for layout through post, then reads the
                        // manager's line count; any other manager type counts as two lines.
                        hasInit[position] = true
                        if(filterLayoutManager is FlexboxLayoutManager) {
                            lineCount[position] = (filterLayoutManager as FlexboxLayoutManager).flexLines.size
                        }else if(filterLayoutManager is FlowLayoutManager){
                            lineCount[position] = (filterLayoutManager as FlowLayoutManager).flexLines.size
                        }else{
                            lineCount[position] = 2
                        }
                        // More than two lines shows the arrow. The grid is then full height when
                        // the group is open and two lines (78dp) when closed; otherwise the arrow
                        // is hidden and the height is exactly lines times 39dp.
                        if (lineCount[position]>2) {
                            holder!!.setVisible(R.id.iv_arrow, true)
                            if (item.isOpen == 1) {
                                startRotate(holder!!.getView(R.id.iv_arrow), 0f, 180f, false)
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                rv_attr.layoutParams = params
                            } else {
                                startRotate(holder!!.getView(R.id.iv_arrow), 180f, 0f, false)
                                params.height = singLineHeight * 2
                                rv_attr.layoutParams = params
                            }
                        } else {
                            holder!!.setVisibleOrInvisible(R.id.iv_arrow, false)
                            params.height = singLineHeight * lineCount[position]
                            rv_attr.layoutParams = params
                        }
                    }
                }else{
                    // Later binds reuse the cached line count instead of measuring again.
                    if (lineCount[position] > 2) {
                        holder!!.setVisible(R.id.iv_arrow, true)
                        if (item.isOpen == 1) {
                            startRotate(holder!!.getView(R.id.iv_arrow), 0f, 180f, false)
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            rv_attr.layoutParams = params
                        } else {
                            startRotate(holder!!.getView(R.id.iv_arrow), 180f, 0f, false)
                            params.height = singLineHeight * 2
                            rv_attr.layoutParams = params
                        }
                    } else {
                        holder!!.setVisibleOrInvisible(R.id.iv_arrow, false)
                        params.height = singLineHeight * lineCount[position]
                        rv_attr.layoutParams = params
                    }
                }

            }

            // Rows after 2, and row 2 unless row 0 was measured at one line, use full-height grids
            // and expand or collapse the whole row by isOpen.
            if (position > 2 || position == 2 && (!hasInit[0] || hasInit[0] && lineCount[0] !=1)) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                rv_attr.layoutParams = params
                if (item.isOpen == 1) {
                    el_filter_item.expand(false)
                    startRotate(holder!!.getView(R.id.iv_arrow), 0f, 180f, false)
                } else {
                    el_filter_item.collapse(false)
                    startRotate(holder!!.getView(R.id.iv_arrow), 180f, 0f, false)
                }
            }

        }


        /**
         * Tapping a row title reconfigures the grid's layout manager and resets its height.
         * Flexbox grids get wrap content, and others get two lines. It then flips isOpen, animates
         * the arrow and rebinds the row, so convert reapplies the height rules.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val holder = super.onCreateViewHolder(parent, viewType)
            var rv_attr = holder.getView<RecyclerView>(R.id.rv_attr)
            holder.setOnClickListener(R.id.cl_title, View.OnClickListener {
                if (rv_attr.layoutManager is FlexboxLayoutManager) {
                    (rv_attr.layoutManager as FlexboxLayoutManager?)?.also {
                        it.setFlexWrap(FlexWrap.WRAP)
                        it.setJustifyContent(JustifyContent.FLEX_START)
                    }
                    rv_attr.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    (rv_attr.layoutManager as FlowLayoutManager?)?.also {
                        it.setOrientation(FlowLayoutManager.HORIZONTAL)
                        it.setAlignItems(AlignItems.FLEX_START)
                    }
                    rv_attr.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, singLineHeight * 2)
                }

                val item = getItem(holder.adapterPosition)
                item?.also {
                    it.isOpen = if (it.isOpen == 0) 1 else 0
                    val v: View = holder.getView(R.id.iv_arrow)
                    if (it.isOpen == 1) {
                        startRotate(v, 0f, 180f)
                    } else {
                        startRotate(v, 180f, 0f)
                    }
                }
                notifyItemChanged(holder.layoutPosition)
            })
            return holder
        }
    }

    /**
     * Inflating with a null parent means the item root's layout_ attributes are not applied.
     */
    inner class FilterSubAdapter(context: Context) : CommonAdapter<ChildrenBean>(context, R.layout.item_filter_sub_layout) {
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
            val layoutId: Int = mItemViewDelegateManager.getItemViewLayoutId(viewType)
            val view: View = LayoutInflater.from(this@ProductListFragment.context).inflate(layoutId, null)
            val holder = ViewHolder(this@ProductListFragment.context, view)
            setListener(parent, holder, viewType)
            return holder
        }

        var parentPositon = 0
        fun setParentPosition(parentPosition: Int) {
            parentPositon = parentPosition

        }

        /**
         * Selected options get the dark text, the alternate border and the check icon; unselected
         * ones get gray text and border.
         */
        override fun convert(holder: ViewHolder?, item: ChildrenBean, position: Int) {
            holder?.setText(R.id.tv_filter, item.name)
            if (item.isSelected == 0) {
                holder?.setBackgroundRes(R.id.tv_filter, R.drawable.bg_border_gray)
                holder?.setTextColor(R.id.tv_filter, mContext.resources.getColor(R.color.text_color_g1))
                holder?.setVisible(R.id.iv_select, false)

            } else {
                holder?.setBackgroundRes(R.id.tv_filter, R.drawable.bg_border_e5e5)
                holder?.setTextColor(R.id.tv_filter, mContext.resources.getColor(R.color.text_default_Color))
                holder?.setVisible(R.id.iv_select, true)
            }
            // A tap flips the option's flag, refreshes the drawer-button total and rebinds this
            // option. The position is the one captured at bind time.
            holder?.setOnClickListener(R.id.tv_filter, {
                item.isSelected = if (item.isSelected == 1) 0 else 1
                showFilterCount()
                notifyItemChanged(position)
            })
        }
    }

    /**
     * The second constructor runs after the first, so its assignment to mRecyclerView is not
     * overwritten by the field's null initializer.
     */
    open class ProductAdapter : CommonAdapter<ProductBean> {
        constructor(context: Context) : super(context, R.layout.item_cat_list)
        constructor(context: Context,rv_product_list: RecyclerView?) : this(context) {
            mRecyclerView = rv_product_list
        }

        private var mRecyclerView: RecyclerView? = null
        override fun convert(holder: ViewHolder?, item: ProductBean, position: Int) {
            // The selected style is recomputed on every bind from the styles' isSelected flags,
            // which ColorAdapter writes back when it binds.
            item.selectStylePos = getSelectStyle(item.style)
            var iv_item_icon = holder?.getView<ImageView>(R.id.iv_item_icon)
            var params = iv_item_icon?.layoutParams
            // A show event is pushed on every bind, so a product scrolled back into view is
            // reported again.
            Analytics.event.push("goodsList_goods_show", ProductItemEventLambda(item))
            // Image width is half of the screen width minus 10dp. Rectangular pictures are 446/336
            // times taller: on a 1080 px screen with 10dp equal to 30 px, the width is 525 and the
            // height is about 696.
            params?.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
            if (item.isRectanglePic == 0) {
                params?.height = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
            } else {
                params?.height = (((UtilsBigDecimal.div(446,336)*(ScreenUtils.getScreenWidth() - UIUtils.dp2px(10))).toDouble())/2f).toInt()

            }
            iv_item_icon?.layoutParams = params
            // The selected style's image is preferred, requested at "s237" for square and "s330"
            // for rectangular pictures. The resolved URL is written into item.image, and the
            // product image is used when there is no style image.
            if (item.selectStylePos >= 0 && item.style.size >0) {
                val imageUrl: String
                if (item.style!![item.selectStylePos]!!.goodsImg == null || item.style!![item.selectStylePos]!!.goodsImg.isEmpty()) {
                    imageUrl = URLManager.getImageUrl(item.image)
                } else {
                    imageUrl = URLManager.getImageUrl(item.style!![item.selectStylePos]!!.goodsImg, if (item.isRectanglePic == 0) "s237" else "s330")
                    item.image = imageUrl
                }
                holder?.setImageUrl(mContext, R.id.iv_item_icon, imageUrl, R.drawable.gray_place_order_icon)
            } else {
                holder?.setImageUrl(mContext, R.id.iv_item_icon, URLManager.getImageUrl(item.image), R.drawable.gray_place_order_icon)
            }

            // Items with isSale set to 1 price by the selected style; other items use
            // product-level prices.
            if (item.isSale == 1) {
                changeSaleUi(item, holder, item.selectStylePos)
            } else {
                changeNormalUi(item, holder, item.selectStylePos)
            }
            // The market price text is set only when present; whether it is visible is decided in
            // changeNormalUi or changeSaleUi.
            if (!TextUtils.isEmpty(item.marketPrice)) {
                holder?.setText(R.id.tv_market_price_item, item.marketPrice)
            }
            holder?.setOnClickListener(R.id.iv_item_icon, {
                SkipUtils.toProductDetail(mContext, item,EventData.eventType.GOODSLIST_GOODS_CLICK,null)
            })
            // The add-to-bag button appears only inside CouDanProductListActivity, which receives
            // its callbacks. It passes the selected style's valueEn, or "0" when no style is
            // selected.
            if (mContext is CouDanProductListActivity) {
                holder?.setVisible(R.id.v_add_to_bag, true)
                holder?.getView<AddToBagButtonView>(R.id.v_add_to_bag)?.setOnAddCallBack(mContext as CouDanProductListActivity)
                holder?.getView<AddToBagButtonView>(R.id.v_add_to_bag)?.setData(mContext as Activity, item,if (item.selectStylePos >= 0 && item.style.size >0)  item.style!![item.selectStylePos]!!.valueEn else "0")
            }

            var rc_color_list = holder?.getView<RecyclerView>(R.id.rc_color_list)
            rc_color_list?.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL, false)
            // A new swatch adapter is built per bind, starting at selectStylePos, which may be -1
            // so that no swatch is highlighted.
            val adapter = ColorAdapter(mContext, item.id)
            adapter.setCurPos(item.selectStylePos)
            adapter.addDataAll(item.style as MutableList<StyleModel>?)
            rc_color_list?.adapter = adapter

            adapter.notifyDataSetChanged()
            adapter.setSelectCallBack(object : SelectCallBack {
                // An empty style image falls back to the current item.image. The chosen index
                // becomes selectStylePos, and only sale items re-render their price for the new
                // style.
                override fun callBack(url: String, i: Int) {
                    item.image = if (url.isEmpty()) {
                        URLManager.getImageUrl(item.image)
                    } else {
                        URLManager.getImageUrl(url, if (item.isRectanglePic == 0) "s237" else "s330")
                    }
                    holder?.setImageUrl(mContext, R.id.iv_item_icon, item.image, R.drawable.gray_place_order_icon)
                    item.selectStylePos = i
                    if (item.isSale == 1) changeSaleUi(item, holder, i)
                }
            })
        }

        /**
         * A good-sale item shows a red price and the sale label. Others show the default color and
         * the activity label. The market price shows when present with a positive discount, except
         * when isSale is 0 and isGoodSale is 1.
         */
        private fun changeNormalUi(item: ProductBean?, holder: ViewHolder?, position: Int) {
            holder?.setText(R.id.tv_price_item, item!!.shopPrice)
            holder?.setVisible(R.id.tv_market_price_item, !TextUtils.isEmpty(item!!.marketPrice) && item.discount >0 && (item.isSale != 0 || item.isGoodSale != 1))
            if (item!!.isGoodSale == 1) {
                holder?.setTextColor(R.id.tv_price_item, mContext.resources.getColor(R.color.text_red_Color_d))
                holder?.setVisible(R.id.iv_activity_label, false)
                holder?.setVisible(R.id.ll_sale_activity_label, item.discount >0)
                holder?.setText(R.id.tv_sale_activity_label, "-${item!!.discount}%")
            } else {
                holder?.setTextColor(R.id.tv_price_item, mContext.resources.getColor(R.color.text_default_Color))
                holder?.setVisible(R.id.ll_sale_activity_label, false)
                holder?.setVisible(R.id.iv_activity_label, item.discount >0)
                holder?.setText(R.id.iv_activity_label, "-${item!!.discount}%")
            }
        }


        /**
         * When the selected style itself is on sale, its price, discount and market price rule
         * apply in red. Otherwise the style price, or the product price when no style is selected
         * (position -1), is shown with the matching label.
         */
        private fun changeSaleUi(item: ProductBean?, holder: ViewHolder?, position: Int) {
            if (position >= 0 && item!!.isSale == 1 && item.style!![position]!!.isSale == 1) {
                holder?.setText(R.id.tv_price_item, item.style!![position]!!.shopPrice)
                holder?.setTextColor(R.id.tv_price_item, mContext.resources.getColor(R.color.text_red_Color_d))
                holder?.setVisible(R.id.iv_activity_label, false)
                holder?.setVisible(R.id.ll_sale_activity_label, item.style!![position]!!.off >0)
                holder?.setText(R.id.tv_sale_activity_label, "-${item.style!![position]!!.off}%")
                holder?.setVisible(R.id.tv_market_price_item, !TextUtils.isEmpty(item.marketPrice) && item.style!![position]!!.off >0)
            } else {
                holder?.setText(R.id.tv_price_item, if (position >= 0) item!!.style!![position]!!.shopPrice else item!!.shopPrice)
                holder?.setTextColor(R.id.tv_price_item, mContext.resources.getColor(R.color.text_default_Color))
                if (position >= 0) {
                    holder?.setVisible(R.id.ll_sale_activity_label, false)
                    holder?.setVisible(R.id.iv_activity_label, item!!.style!![position]!!.off >0)
                    holder?.setText(R.id.iv_activity_label, "-${item!!.style!![position]!!.off}%")
                    holder?.setVisible(R.id.tv_market_price_item, !TextUtils.isEmpty(item!!.marketPrice) && item.style!![position]!!.off >0 && (item!!.isSale != 0 || item!!.isGoodSale != 1))
                } else {
                    holder?.setVisible(R.id.tv_market_price_item, !TextUtils.isEmpty(item!!.marketPrice) && item!!.discount >0 && (item!!.isSale != 0 || item!!.isGoodSale != 1))
                    holder?.setText(R.id.tv_sale_activity_label, "-${item!!.discount}%")
                    if (item!!.isSale == 1 && item!!.isGoodSale == 1) {
                        holder?.setVisible(R.id.iv_activity_label, false)
                        holder?.setVisible(R.id.ll_sale_activity_label, item.discount >0)
                        holder?.setTextColor(R.id.tv_price_item, mContext.resources.getColor(R.color.text_red_Color_d))
                    } else {
                        holder?.setVisible(R.id.ll_sale_activity_label, false)
                        holder?.setVisible(R.id.iv_activity_label, item.discount >0)
                        holder?.setTextColor(R.id.tv_price_item, mContext.resources.getColor(R.color.text_default_Color))
                    }
                }
            }
        }

        /**
         * Returns the index of the first style with isSelected equal to 1, or -1 when there is
         * none or the list is empty.
         */
        private fun getSelectStyle(styles: List<StyleModel?>): Int {
             styles.forEachIndexed{ index, styleModel ->
                 if(styleModel?.isSelected==1){
                     return index
                 }
             }
            return -1
        }
    }


    /**
     * Each swatch shows the style image if present, otherwise a fill from the color string,
     * otherwise a gradient. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse.
     */
    open class ColorAdapter(context: Context, val gooodsId:String) : CommonAdapter<StyleModel>(context, R.layout.item_color) {
        lateinit  var mSelectCallBack: SelectCallBack
        override fun convert(holder: ViewHolder?, item: StyleModel?, position: Int) {
            if (item!!.styleImg.length >0) {
                holder?.setImageUrlNoPlaceHolder(mContext, R.id.ci_color, URLManager.getImageUrl(item.styleImg))
            } else if (item.color.length >0) {
                holder?.setImageDrawable(R.id.ci_color, ColorDrawable(Color.parseColor(item.color)))
            } else {
                holder?.setImageResource(R.id.ci_color, R.drawable.gradient_color)
            }
            val ci_color = holder?.getView<ImageView>(R.id.ci_color)

            // The bound swatch's isSelected is written back here, which keeps getSelectStyle in
            // step on later binds. The selected swatch is 16dp wide instead of 22dp.
            if (curPos == position) {
                item.isSelected = 1
                ci_color?.minimumWidth = UIUtils.dp2px(16)
                // Matches only lowercase white such as "#ffffff", or with one or two leading
                // characters such as "#ffffffff", and gives those swatches a gray ring; "#FFFFFF"
                // does not match.
                if (Regex("""^#.{0,2}f{6}$""").matches(item.color)) {
                    holder?.setBackgroundRes(R.id.fl_color_bg, R.drawable.plist_color_gray_circle_bg)
                } else {
                    holder?.setBackgroundRes(R.id.fl_color_bg, R.drawable.plist_color_circle_bg)
                }
            } else {
                item.isSelected = 0
                ci_color?.minimumWidth = UIUtils.dp2px(22)
                if (Regex("""^#.{0,2}f{6}$""").matches(item.color)) {
                    ci_color?.minimumWidth = UIUtils.dp2px(19)
                    holder?.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_gray_bg)
                } else if (!Regex("""^#[0-9a-fA-F]{6,8}$""").matches(item.color)) {
                    holder?.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_tv_gray_bg)
                } else {
                    holder?.setBackgroundRes(R.id.fl_color_bg, R.drawable.color_transparent_bg)
                }
            }
            if (!Regex("""^#[0-9a-fA-F]{6,8}$""").matches(item.color)) {
                holder?.setText(R.id.tv_color, item.color)
            } else {
                holder?.setText(R.id.tv_color, "")
            }


            // A tap moves the highlight, passes the style's goods image and index to the product
            // row, and rebinds every swatch so that the old highlight clears.
            holder?.setOnClickListener(R.id.ci_color, {
                curPos = position
                mSelectCallBack?.callBack(item.goodsImg, position)
                notifyDataSetChanged()
            })
        }

        /**
         * Defaults to the first swatch; ProductAdapter overrides it with the selected style index,
         * which may be -1.
         */
        internal var curPos = 0
        fun setCurPos(pos: Int) {
            curPos = pos
        }

        fun setSelectCallBack(callBack: SelectCallBack) {
            mSelectCallBack = callBack
        }
    }

    /**
     * Receives the chosen style's goods image, which may be empty, and its swatch index.
     */
    interface SelectCallBack {
        fun callBack(url: String, position: Int)
    }

    companion object {
        val TAG = "ProductListFragment"

        /**
         * Without arguments, initData sends no request and the filter popup is never created.
         */
        fun newInstance(): ProductListFragment {
            return ProductListFragment()
        }

        /**
         * The bundle can carry "searchKey", "config" and "hide_title", which initView and initData
         * read.
         */
        fun newInstance(bundle: Bundle): ProductListFragment {
            val fragment = ProductListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
