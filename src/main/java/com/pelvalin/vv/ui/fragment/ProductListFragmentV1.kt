/*
 * Shows a paged, two-column grid of products for the subcategory config passed in the arguments,
 * with one tab per child category. initData reads the config and builds the tabs, and selecting a
 * tab resets to page 1 and asks the presenter for data. The presenter answers through
 * onProductListSuccess or onProductListError. The shared fields curPage and loading decide whether
 * a result replaces the grid or is appended to it, and the load-more wrapper asks for later pages.
 */
package com.pelvalin.vv.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.recycler.wrapper.LoadMore5Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.VVApplication
import com.pelvalin.vv.base.PActiity
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.ProductBean
import com.pelvalin.vv.bean.ProductListBean
import com.pelvalin.vv.bean.SubcatListBean
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.ProductListFragmentContractV1
import com.pelvalin.vv.mvp.presenter.ProductListFragmentPresenterV1
import com.pelvalin.vv.ui.activity.CouDanProductListActivity
import com.pelvalin.vv.ui.activity.ProductDetailActivity
import com.pelvalin.vv.ui.widget.AddToBagButtonView
import com.pelvalin.vv.utils.BackPressedListener
import com.pelvalin.vv.utils.CommonUtil
import com.pelvalin.vv.utils.UIUtils
import com.pelvalin.vv.utils.UtilsBigDecimal
import javax.inject.Inject

class ProductListFragmentV1 : BaseStateMvpFragment<ProductListFragmentPresenterV1>(),
    ProductListFragmentContractV1.View, View.OnClickListener, BackPressedListener {

    @Inject
    lateinit var mProductListFragmentPresenter: ProductListFragmentPresenterV1
    lateinit var productListBean: ProductListBean

    /**
     * Next page to request. It starts at 1, is reset to 1 by tab selection and reload, and is
     * incremented only after a page that contains products.
     */
    private var curPage: Int = 1

    private var mProductAdapter: ProductAdapter? = null

    /**
     * Wraps the product adapter with loading, no-more and retry footer views. Both layout setup
     * and list notifications go through it.
     */
    private var mLoadMoreWrapper: LoadMore5Wrapper<ProductBean>? = null

    private var curNativeConfig: SubcatListBean? = null

    /**
     * Set by a load-more request. A page-1 result with no products shows the no-result text only
     * while this is false.
     */
    private var loading: Boolean = false


    override fun getSuccessView(): View {
        return View.inflate(context, R.layout.fragment_product_list_layout_v1, null)
    }

    override fun initInjector(): ProductListFragmentPresenterV1 {
        // Dependency injection fills mProductListFragmentPresenter. If activity is null, the
        // injection is skipped and reading the lateinit field throws.
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mProductListFragmentPresenter
    }

    override fun initView() {
        requireView().findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
        stateLayout.showLoadingView()
        initRecycler()
    }

    override fun initEvent() {
        stateLayout.setOnReloadListener(this)
        mActivity.setBackPressedListener(this)
        requireView().findViewById<FloatingActionButton>(R.id.fab_product).setOnClickListener(this)
        // The layout manager is a GridLayoutManager, which extends LinearLayoutManager, so the
        // cast below holds. The button appears once the first visible item is at position 16 or
        // later.
        requireView().findViewById<RecyclerView>(R.id.rc_product_list).setOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() > 15) {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_product).show()
                } else {
                    requireView().findViewById<FloatingActionButton>(R.id.fab_product).hide()
                }
                super.onScrollStateChanged(recyclerView, newState)

            }
        })
    }

    override fun initData() {
        if (arguments != null) {
            // The arguments must carry a SubcatListBean under "config", otherwise this cast
            // throws.
            curNativeConfig = arguments!!.get("config") as SubcatListBean
            // Tabs are built only when there are child categories. Adding the first tab selects it
            // and triggers the first data load.
            if (curNativeConfig!!.catsInfo.isNotEmpty()) {
                showTabLayout(curNativeConfig!!)
            }

        }
    }

    override fun onReload() {
        // Reload always starts from page 1 of the first child category, whichever tab is selected.
        if (curNativeConfig != null) {
            curPage = 1
            mProductListFragmentPresenter.getProductListData(
                curNativeConfig!!.code,
                curPage, curNativeConfig!!.catsInfo[0].catId
            )
        }
    }


    private fun initRecycler() {
        mProductAdapter = ProductAdapter(mActivity, requireView().findViewById(R.id.rc_product_list))
        mLoadMoreWrapper = LoadMore5Wrapper(mProductAdapter)

        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)
            ?.setNoMoreView(R.layout.layout_no_more)
            ?.setRetryView(R.layout.layout_retry)

        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMore5Wrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Page 1 is always loaded by tab selection or reload. The footer only fetches once
                // a successful page has moved curPage past 1.
                if (curPage > 1) {
                    loading = true
                    mProductListFragmentPresenter.getProductListData(
                        curNativeConfig!!.code,
                        curPage, curNativeConfig!!.catsInfo[requireView().findViewById<TabLayout>(R.id.tl_cat_child_tab).selectedTabPosition].catId
                    )
                }

            }

            override fun onNoMore() {
            }

            // curPage only advances on success, so a retry requests the same page that failed.
            override fun onRetry() {
                stateLayout.showLoadingViewAbove()
                mProductListFragmentPresenter.getProductListData(
                    curNativeConfig!!.code,
                    curPage, curNativeConfig!!.catsInfo[requireView().findViewById<TabLayout>(R.id.tl_cat_child_tab).selectedTabPosition].catId
                )
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rc_product_list).layoutManager = GridLayoutManager(mActivity, 2)
        // The wrapper, not the product adapter, is the RecyclerView's adapter, so item positions
        // include its footer row.
        requireView().findViewById<RecyclerView>(R.id.rc_product_list).adapter = this.mLoadMoreWrapper
        (requireView().findViewById<RecyclerView>(R.id.rc_product_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false

    }


    override fun onProductListSuccess(data: ProductListBean) {
        mLoadMoreWrapper?.loadingSuccess()
        stateLayout.showSuccessView()
        requireView().findViewById<TabLayout>(R.id.tl_cat_child_tab).isEnabled = true
        // An empty first page shows the no-result text, clears the grid and hides the footer, then
        // returns before productListBean is replaced.
        if (curPage == 1 && !loading && data.products.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_no_result).text = mActivity.getString(R.string.no_filter_result)
            requireView().findViewById<TextView>(R.id.tv_no_result).visibility = View.VISIBLE
            mProductAdapter?.clearData()
            mLoadMoreWrapper?.hideLoadMoreView()
            loading = false
            return
        } else {
            requireView().findViewById<TextView>(R.id.tv_no_result).visibility = View.GONE
        }

        productListBean = data
        // A first page replaces the grid and scrolls back to the top, because a previous tab's
        // items may still be shown.
        if (curPage == 1) {
            mProductAdapter?.clearData()
            requireView().findViewById<RecyclerView>(R.id.rc_product_list).scrollToPosition(0)
        }


        if (productListBean.products.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_no_result).visibility = View.GONE
            mLoadMoreWrapper?.resetLoadMoreView()
            mProductAdapter?.addDataAll(productListBean.products)
            if (curPage == 1) {
                mLoadMoreWrapper?.notifyDataSetChanged()
            } else {
                // The start index treats the wrapper's last row as the footer. For example, with
                // itemCount 31 after adding 10 products, the inserted range begins at 20 and
                // covers 10 rows.
                mLoadMoreWrapper?.notifyItemRangeInserted(
                    mLoadMoreWrapper?.itemCount!! - 1 - productListBean.products.size,
                    productListBean.products.size
                )
            }
            // When a later page comes back empty, curPage stays the same and the footer is hidden.
            curPage++
        } else {
            mLoadMoreWrapper?.hideLoadMoreView()
        }


    }

    private fun showTabLayout(data: SubcatListBean) {
        // The listener is registered before the tabs are added, so selecting the first tab during
        // the loop below starts the first request.
        requireView().findViewById<TabLayout>(R.id.tl_cat_child_tab).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                Log.e("devlog", "onTabSelected")
                // Hides the footer and shows a loading overlay, then resets the paging state so
                // the response clears and refills the grid.
                mLoadMoreWrapper?.hideLoadMoreView()
                stateLayout.showLoadingViewAbove()
                curPage = 1
                loading = false
                requireView().findViewById<RecyclerView>(R.id.rc_product_list).scrollToPosition(0)
                mProductListFragmentPresenter.getProductListData(
                    curNativeConfig!!.code, curPage,
                    curNativeConfig!!.catsInfo[p0!!.position].catId
                )
            }

        })
        for (info in data.catsInfo) {
            val tab = requireView().findViewById<TabLayout>(R.id.tl_cat_child_tab).newTab()
            val view = layoutInflater.inflate(R.layout.item_tab_v2, null, false) as TextView
            view.text = info.catName
            tab.customView = view
            requireView().findViewById<TabLayout>(R.id.tl_cat_child_tab).addTab(
                tab
            )
        }

    }


    override fun onProductListError(msg: String) {
        // After at least one successful page, a failure keeps the grid visible and turns the
        // footer into the retry view. On the first page, the full error view is shown instead.
        if (curPage > 1) {
            stateLayout.showSuccessView()
            mLoadMoreWrapper?.loadingError()
        } else {
            stateLayout.showErrorView()
        }
    }

    override fun onClick(v: View) {
        // Without a network connection, a dialog is shown and no click is handled.
        if (!CommonUtil.isNetworkAvailable(mActivity)) {
            VVApplication.getInstance().showNetNotAvaribleDlg(mActivity, mActivity)
            return
        }
        when (v.id) {
            R.id.fab_product -> {
                requireView().findViewById<RecyclerView>(R.id.rc_product_list).scrollToPosition(0)
                requireView().findViewById<FloatingActionButton>(R.id.fab_product).hide()
            }
        }
    }

    override fun onFirstLoad() {
    }

    override fun onlazyLoad() {
    }

    override fun userCustomToolBar(): Int {
        return -1
    }

    companion object {
        const val TAG = "ProductListFragmentV1"
        fun newInstance(): ProductListFragmentV1 {
            return ProductListFragmentV1()
        }

        /**
         * The bundle must contain the "config" entry that initData reads.
         */
        fun newInstance(bundle: Bundle): ProductListFragmentV1 {
            val fragment = ProductListFragmentV1()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onBackPressed(fActiity: PActiity): Boolean {
        return false
    }


    /**
     * Binds each ProductBean into a grid cell: it sizes the image, loads it, shows the price and
     * opens the detail screen on tap.
     */
    inner class ProductAdapter : CommonAdapter<ProductBean> {
        private var mRecyclerView: RecyclerView? = null

        constructor(context: Context) : super(context, R.layout.item_cat_list_v1)

        constructor(context: Context, recyclerView: RecyclerView?) : this(context) {
            this.mRecyclerView = recyclerView
        }

        override fun convert(holder: ViewHolder, item: ProductBean, position: Int) {

            val layoutParams = (holder.getView(R.id.iv_item_icon) as ImageView)
                .layoutParams
            // Each cell is half the screen width minus 10dp. For example, a 1080px screen at
            // density 3 gives (1080 - 30) / 2 = 525px.
            layoutParams.width = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
            // Square pictures get a height equal to the width. Rectangular pictures use a 446:336
            // ratio, giving roughly 697px for the 525px example.
            if (item.isRectanglePic == 0) {
                layoutParams.height = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2
            } else {
                layoutParams.height = (UtilsBigDecimal.div(446, 336) * (ScreenUtils.getScreenWidth() - UIUtils.dp2px(10)) / 2).toInt()
            }
            (holder.getView(R.id.iv_item_icon) as ImageView).layoutParams = layoutParams


            // The size token passed for the image URL follows the same square or rectangular
            // choice as the cell height.
            holder.setImageUrl(
                mContext,
                R.id.iv_item_icon,
                URLManager.getImageUrl(item.image, if (item.isRectanglePic == 0) "s237" else "s330"),
                R.drawable.gray_place_order_icon
            )
            holder.setText(R.id.tv_price_item, item.shopPrice)

            holder.setOnClickListener(R.id.iv_item_icon,
                object : android.view.View.OnClickListener {

                    override fun onClick(v: android.view.View) {
                        // Starts the detail screen with a scale-up from the centre of the tapped
                        // image, beginning at zero size.
                        val activityOptionsCompat = ActivityOptionsCompat.
                            makeScaleUpAnimation(
                                v,
                                v.getWidth() / 2, v.getHeight() / 2, 0, 0
                            )

                        val intent = Intent(
                            mContext,
                            ProductDetailActivity::class.java
                        )
                        // The detail screen receives the image URL without a size token, the
                        // product id under "cat_id" and the rectangle flag.
                        intent.putExtra("image_url", URLManager.getImageUrl(item.image))
                        intent.putExtra("cat_id", item.id)
                        intent.putExtra("isRectangle", item.isRectanglePic)
                        mContext.startActivity(intent, activityOptionsCompat.toBundle())
                    }
                })


            // The add-to-bag button is shown and wired only when this fragment is hosted by
            // CouDanProductListActivity, which also receives the add callback.
            if (mContext is CouDanProductListActivity) {
                holder.setVisible(R.id.v_add_to_bag, true)
                (holder.getView(R.id.v_add_to_bag) as AddToBagButtonView).setOnAddCallBack(mContext as CouDanProductListActivity)
                (holder.getView(R.id.v_add_to_bag) as AddToBagButtonView).setData(mContext as Activity, item, "0", true)
            }

        }
    }
}
