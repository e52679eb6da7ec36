package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.wrapper.LoadMore5Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.GalleryBean
import com.pelvalin.vv.bean.GalleryListBean
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.StyleGalleryListContract
import com.pelvalin.vv.mvp.presenter.StyleGalleryListPresenter
import com.pelvalin.vv.ui.adapter.GalleryAdapter
import javax.inject.Inject

/**
 * Style-gallery posts of one category in a two-column grid, paged through a load-more footer. A tap
 * on a photo opens the post (GalleryAdapter). Type 2 is a tab of StyleGalleryListActivity, type 3
 * the "more posts" list under a post in BigImageActivity (catId "0": every category).
 */
class StyleGalleryListFragment : BaseStateMvpFragment<StyleGalleryListPresenter>(), StyleGalleryListContract.View {

    @Inject
    lateinit var mStyleGalleryListPresenter: StyleGalleryListPresenter

    private var catId = "0"
    private var type = 2
    /**
     * The next page to request. It starts at 1 and advances only after a non-empty page.
     */
    private var curPage = 1
    private var mGalleryAdapter: GalleryAdapter? = null
    private var mLoadMoreWrapper: LoadMore5Wrapper<GalleryBean>? = null

    override fun getSuccessView(): View = View.inflate(activity, R.layout.fragment_style_gallery_list, null)

    override fun initInjector(): StyleGalleryListPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mStyleGalleryListPresenter
    }

    override fun userCustomToolBar(): Int = -1

    override fun initView() {
        // The hosts have their own title bar.
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        catId = arguments?.getString(KEY_CAT_ID) ?: "0"
        type = arguments?.getInt(KEY_TYPE, 2) ?: 2
        mGalleryAdapter = GalleryAdapter(mActivity, type)
        mLoadMoreWrapper = LoadMore5Wrapper(mGalleryAdapter!!)
        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)
            ?.setNoMoreView(R.layout.layout_no_more)
            ?.setRetryView(R.layout.layout_retry)
        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMore5Wrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The first page is requested by initData.
                if (curPage > 1) {
                    mStyleGalleryListPresenter.getGalleryList(catId, curPage, PAGE_SIZE)
                }
            }

            // curPage advances only on success, so a retry asks for the page that failed.
            override fun onRetry() {
                mStyleGalleryListPresenter.getGalleryList(catId, curPage, PAGE_SIZE)
            }

            override fun onNoMore() {
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rv_gallery).apply {
            layoutManager = GridLayoutManager(mActivity, 2)
            adapter = mLoadMoreWrapper
        }
    }

    override fun initEvent() {
        stateLayout.setOnReloadListener(this)
    }

    override fun initData() {
        curPage = 1
        stateLayout.showLoadingView()
        mStyleGalleryListPresenter.getGalleryList(catId, curPage, PAGE_SIZE)
    }

    override fun onReload() {
        initData()
    }

    override fun getGalleryListSuccess(result: GalleryListBean) {
        stateLayout.showSuccessView()
        mLoadMoreWrapper?.loadingSuccess()
        if (curPage == 1) {
            mGalleryAdapter?.clearData()
            if (result.list.isEmpty()) {
                mLoadMoreWrapper?.notifyDataSetChanged()
                stateLayout.showEmptyView()
                return
            }
        }
        if (result.list.isNotEmpty()) {
            mGalleryAdapter?.addDataAll(result.list)
            mLoadMoreWrapper?.notifyDataSetChanged()
            curPage++
        }
        // A short page is the last one.
        if (result.list.size < PAGE_SIZE) {
            mLoadMoreWrapper?.hideLoadMoreView()
        } else {
            mLoadMoreWrapper?.resetLoadMoreView()
        }
    }

    override fun getGalleryListFail(error: String) {
        // A first-page failure shows the error view; a later one keeps the list and shows retry.
        if (curPage <= 1) {
            stateLayout.showErrorView()
        } else {
            stateLayout.showSuccessView()
            mLoadMoreWrapper?.loadingError()
        }
    }

    companion object {
        private const val KEY_CAT_ID = "catId"
        private const val KEY_TYPE = "type"
        private const val PAGE_SIZE = 10

        fun newInstance(catId: String, type: Int): StyleGalleryListFragment {
            val fragment = StyleGalleryListFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_CAT_ID, catId)
                putInt(KEY_TYPE, type)
            }
            return fragment
        }
    }
}
