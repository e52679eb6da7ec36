/*
 * Loads the returned goods through ReturnListPresenter each time initData runs and shows them with
 * ReturnItemAdapter. A success replaces the whole list and shows either the list or the layout
 * from getEmptyView. A failure shows the error view together with a toast of the message. Reload
 * repeats initData, loading view included.
 */
package com.pelvalin.vv.ui.fragment

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.OrderGood
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.ReturnListContract
import com.pelvalin.vv.mvp.presenter.ReturnListPresenter
import com.pelvalin.vv.ui.adapter.ReturnItemAdapter
import javax.inject.Inject

/**
 * The returns tab of the order screen: the goods the user sent back, each with its refund state
 * and a link to the return's progress page.
 */
class ReturnListFragment : BaseStateMvpFragment<ReturnListPresenter>(), ReturnListContract.View {

    @Inject
    lateinit var mReturnListPresenter: ReturnListPresenter

    private var mAdapter: ReturnItemAdapter? = null

    override fun userCustomToolBar(): Int = -1

    override fun getSuccessView(): View = View.inflate(activity, R.layout.fragment_return_list, null)

    /**
     * Replaces the base empty view with a layout made for returns, which appears when the list
     * comes back empty.
     */
    override fun getEmptyView(): View? = View.inflate(activity, R.layout.fragment_return_list_empty, null)

    override fun initInjector(): ReturnListPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mReturnListPresenter
    }

    override fun initView() {
        requireView().findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
        stateLayout.setOnReloadListener(this)
        mAdapter = ReturnItemAdapter(requireActivity())
        val list = requireView().findViewById<RecyclerView>(R.id.rc_return_list)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = mAdapter
    }

    override fun initEvent() {
    }

    override fun initData() {
        stateLayout.showLoadingView()
        // The host activity must be a BaseActivity, because any other host fails this cast.
        mReturnListPresenter.getReturnedData(activity as BaseActivity)
    }

    override fun getReturnedSuccess(data: List<OrderGood>) {
        // Clearing before adding keeps a reload from listing the same goods twice.
        mAdapter?.clearData()
        mAdapter?.addDataAll(data)
        mAdapter?.notifyDataSetChanged()
        if (data.isEmpty()) stateLayout.showEmptyView() else stateLayout.showSuccessView()
    }

    override fun getReturnedFailed(msg: String) {
        // The error view offers a reload, and the toast says what failed.
        stateLayout.showErrorView()
        showToast(msg)
    }

    override fun onReload() {
        initData()
    }
}
