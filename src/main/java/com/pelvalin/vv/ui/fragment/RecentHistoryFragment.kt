/*
 * Shows recently viewed products in a two-column grid through FavoriteItemAdapter, and loads them
 * in onlazyLoad rather than in initData. Each success replaces the whole list and picks the empty
 * or success view from the product count. A failure shows the error view, and its reload repeats
 * the same request.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.ProductHistoryBean
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.RecentHistoryFragmentContract
import com.pelvalin.vv.mvp.presenter.RecentHistoryFragmentPresenter
import com.pelvalin.vv.ui.adapter.FavoriteItemAdapter
import kotlinx.android.synthetic.main.fragment_common_list.view.*
import javax.inject.Inject

/** The Account page's recently viewed products, newest first, read again each time the page is shown. */
class RecentHistoryFragment : BaseStateMvpFragment<RecentHistoryFragmentPresenter>(), RecentHistoryFragmentContract.View {

    @Inject
    lateinit var recentHistoryFragmentPresenter: RecentHistoryFragmentPresenter

    private lateinit var adapter: FavoriteItemAdapter

    companion object {
        fun newsInstance() = RecentHistoryFragment()
    }

    override fun getSuccessView(): View = View.inflate(activity, R.layout.fragment_common_list, null)

    override fun initInjector(): RecentHistoryFragmentPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return recentHistoryFragmentPresenter
    }

    override fun userCustomToolBar() = -1

    override fun initView() {
        requireView().findViewById<View>(R.id.toolbar).visibility = View.GONE
        stateLayout.setOnReloadListener(this)
        adapter = FavoriteItemAdapter(mActivity, 1)
        stateLayout.rv_list.layoutManager = GridLayoutManager(mActivity, 2)
        stateLayout.rv_list.adapter = adapter
    }

    override fun initEvent() {
    }

    /**
     * Left empty because onlazyLoad makes the request, so nothing loads from here.
     */
    override fun initData() {
    }

    override fun onlazyLoad() {
        mPresenter.getRecentHistory(mActivity)
    }

    override fun onReload() = onlazyLoad()

    override fun onGetRecentHistorySuccess(data: ProductHistoryBean) {
        // Clearing first keeps a repeated load from listing the same products twice.
        adapter.clearData()
        adapter.addDataAll(data.products)
        adapter.notifyDataSetChanged()
        // With zero products the empty view replaces the empty grid.
        if (data.products.isEmpty()) stateLayout.showEmptyView() else stateLayout.showSuccessView()
    }

    override fun onGetRecentHistoryError(msg: String) {
        // The message is dropped and only the error view appears. Its reload calls onlazyLoad
        // again.
        stateLayout.showErrorView()
    }
}
