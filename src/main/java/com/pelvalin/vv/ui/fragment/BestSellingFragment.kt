/*
 * Shows a paged grid of best-selling products for one category and opens a product's detail screen
 * when an item is tapped. The category comes from the "catBean" argument set through newsInstance.
 * initView builds an adapter wrapped in a load-more wrapper, and initData then asks the presenter
 * for page 1. Results come back through onGetBestSellData or onGetBestSellError, which update the
 * state layout and the wrapper. The shared curPage counter rises only after a non-empty page, so
 * later load-more and retry requests ask for the page that has not yet arrived.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.recycler.wrapper.LoadMore5Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.CatBean
import com.pelvalin.vv.bean.Product
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.BestSellingFragmentContract
import com.pelvalin.vv.mvp.presenter.BestSellingFragmentPresenter
import com.pelvalin.vv.ui.activity.ProductDetailActivity

import javax.inject.Inject

/**
 * best_selling 子界面
 */
class BestSellingFragment : BaseStateMvpFragment<BestSellingFragmentPresenter>(), BestSellingFragmentContract.View {

    @Inject
    lateinit var mBestSellingFragmentPresenter: BestSellingFragmentPresenter
    /**
     * Holds the product list; each page's results are appended here, and the list is shown through
     * mLoadMoreWrapper.
     */
    private var mBestSellAdapter: BestSellAdapter? = null


    /**
     * Category read in initView; when it is absent, the presenter receives a null catId.
     */
    private var data: CatBean? = null



    override fun getSuccessView(): View = View.inflate(activity, R.layout.fragment_best_selling, null)

    override fun getEmptyView(): View? = View.inflate(activity, R.layout.empty_view, null)

    companion object {
        // The bundle should hold a CatBean parcelable under "catBean", which initView reads as the
        // category.
        fun newsInstance(bundle: Bundle): BestSellingFragment {
            val bestSellingFragment = BestSellingFragment()
            bestSellingFragment.arguments = bundle
            return bestSellingFragment
        }
    }


    /**
     * Injection must fill mBestSellingFragmentPresenter before it is returned; if the activity is
     * null, nothing is injected and reading the lateinit property throws.
     */
    override fun initInjector(): BestSellingFragmentPresenter {
        activity?.mainComponent?.plus(FragmentModule(this))?.inject(this)
        return mBestSellingFragmentPresenter
    }

    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility=View.GONE
        data = arguments?.getParcelable<CatBean>("catBean")
        initRecyclerView()

    }


    private fun initRecyclerView() {
        mBestSellAdapter = BestSellAdapter(requireContext())
        // Wraps the adapter so the list gets loading, no-more and retry footers; this wrapper, not
        // the bare adapter, is later set on the RecyclerView.
        mLoadMoreWrapper = LoadMore5Wrapper(mBestSellAdapter!!)
        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)
        mLoadMoreWrapper?.setNoMoreView(R.layout.layout_no_more)
        mLoadMoreWrapper?.setRetryView(R.layout.layout_retry)
        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMore5Wrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The first page is requested by initData
                if (curPage > 1) {
                    mBestSellingFragmentPresenter.getBestSellData(curPage, data?.catId)
                }
            }

            // The failed request did not advance curPage, so this asks again for the same page.
            override fun onRetry() {
                stateLayout.showLoadingViewAbove()
                mBestSellingFragmentPresenter.getBestSellData(curPage, data?.catId)
            }

            override fun onNoMore() {

            }

        })
    }

    override fun initData() {
        // Resetting to 1 makes onGetBestSellData treat the reply as a fresh list: it clears the
        // old items and rebuilds the grid.
        curPage = 1
        stateLayout.showLoadingViewAbove()
        mBestSellingFragmentPresenter.getBestSellData(curPage, data?.catId)
    }

    override fun initEvent() {
        stateLayout.setOnReloadListener(this)
        mBestSellAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Product> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, o: Product, position: Int) {
                // The zoom starts from the centre of the tapped cell with zero initial size.
                val optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.width / 2, view.height / 2, 0, 0)
                val intent = Intent(mActivity, ProductDetailActivity::class.java)
                // Uses the same size rule as the adapter's convert, so the detail screen receives
                // the image URL the grid already showed.
                intent.putExtra("image_url", URLManager.getImageUrl(o.goodsImg, if (o.isRectangle == 0) "s237" else "s330"))
                intent.putExtra("cat_id", o.goodsId)
                intent.putExtra("isRectangle",o.isRectangle)
                mActivity.startActivity(intent, optionsCompat.toBundle())
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, o: Product?, position: Int): Boolean {
                // Returning true consumes the long click, so nothing else handles it.
                return true
            }
        })
    }


    /**
     * Starts at construction time, so a reload within 500 ms of the fragment's creation is also
     * ignored.
     */
    private var onReloadDate = System.currentTimeMillis()
    override fun onReload() {
        // Ignore reload requests that come within 500 ms of the previous one
        (System.currentTimeMillis() - onReloadDate).let {
            // Example: if the last reload was at 1000 ms and a new request comes at 1300 ms, the
            // gap is 300 and the request is dropped; at 1600 ms the gap is 600, so it runs and
            // resets the timestamp.
            if (it < 500L) {
                return
            } else {
                onReloadDate = System.currentTimeMillis()
                initData()
            }
        }
    }

    private var curPage = 1
    private var mLoadMoreWrapper: LoadMore5Wrapper<BestSellAdapter>? = null

    override fun onGetBestSellData(data: BestSellBean) {
        stateLayout.showSuccessView()
        mLoadMoreWrapper?.loadingSuccess()
        // The first page sets up the list; an empty first page shows the empty view and leaves
        // curPage at 1.
        if (curPage == 1) {
            if (data.products.isEmpty()) {
                stateLayout.showEmptyView()
                return
            }
            mBestSellAdapter?.clearData()
            requireView().findViewById<RecyclerView>(R.id.rc_best_selling).apply {
                // The column count comes from the response's num; the wrapper is attached only
                // here, when the first page arrives.
                layoutManager = GridLayoutManager(this@BestSellingFragment.context, data.num)
                adapter = mLoadMoreWrapper
            }
        }
        if (data.products.isNotEmpty()) {
            // Example: with 20 items shown and 10 new ones, notifyItemRangeInserted(20, 10) is
            // sent, so only the new rows are bound.
            val insertStart = mBestSellAdapter?.itemCount ?: 0
            mBestSellAdapter?.addDataAll(data.products)
            mLoadMoreWrapper?.apply {
                notifyItemRangeInserted(insertStart, data.products.size)
            }
            // Advancing only after a non-empty page keeps curPage pointing at the next page to
            // fetch.
            curPage++
        } else {
            // An empty later page ends paging by hiding the load-more footer.
            mLoadMoreWrapper?.hideLoadMoreView()
        }
    }

    override fun onGetBestSellError(msg: String) {
        stateLayout.showErrorView()
        // Puts the footer into its error state so its retry view can trigger onRetry.
        mLoadMoreWrapper?.loadingError()
    }

    override fun userCustomToolBar(): Int = -1

    /**
     * Being an inner class, it holds a reference to the enclosing fragment.
     */
    inner class BestSellAdapter(context: Context) : CommonAdapter<Product>(context, R.layout.item_home_bestsell) {
        override fun convert(holder: ViewHolder, t: Product, position: Int) {
            holder.setImageUrl(
                mContext, R.id.iv_best_item,
                URLManager.getImageUrl(t.goodsImg, if (t.isRectangle == 0) "s237" else "s330")
            )
            holder.setText(R.id.tv_price_best_item, t.shopPrice)
        }
    }
}
