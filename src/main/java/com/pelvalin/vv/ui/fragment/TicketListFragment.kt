/*
 * Pages the user's tickets from TicketListPresenter, ten at a time, into a CommonAdapter wrapped
 * by a LoadMore2Wrapper footer. page counts the non-empty pages received, and initData, reload and
 * load-more all request page + 1. For type 1, a tab row from item_message_toolbar is bound once
 * and added above the list, outside the RecyclerView.
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.recycler.wrapper.LoadMore2Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.TicketListResponse
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.TicketListContract
import com.pelvalin.vv.mvp.presenter.TicketListPresenter
import com.pelvalin.vv.ui.adapter.MessageToolbarDelegate
import kotlinx.android.synthetic.main.fragment_common_list.view.*
import javax.inject.Inject

/** The user's support tickets, page by page; type 1 is the ticket tab of MessageActivity, under its tab row. */
class TicketListFragment : BaseStateMvpFragment<TicketListPresenter>(), TicketListContract.View {

    @Inject
    lateinit var ticketListPresenter: TicketListPresenter

    /**
     * Counts the pages received so far. It stays zero until the first non-empty page arrives.
     */
    private var page = 0
    private lateinit var adapter: CommonAdapter<TicketListResponse.DataBean>
    private lateinit var loadMoreWrapper: LoadMore2Wrapper

    companion object {
        private const val PAGE_SIZE = 10

        fun newsInstance(type: Int) = TicketListFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun getSuccessView(): View = View.inflate(activity, R.layout.fragment_common_list, null)

    override fun initInjector(): TicketListPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return ticketListPresenter
    }

    override fun userCustomToolBar() = -1

    override fun initView() {
        requireView().findViewById<View>(R.id.toolbar).visibility = View.GONE
        stateLayout.setOnReloadListener(this)
        if (arguments?.getInt("type") == 1) {
            // The tab row is inflated against the list's parent and inserted as its first child.
            // It is therefore not one of the adapter's rows, and item positions are unaffected.
            val tabs = layoutInflater.inflate(R.layout.item_message_toolbar, stateLayout.rv_list.parent as ViewGroup, false)
            // The row is bound once, with no item and position 0, and the delegate is built with
            // 2.
            MessageToolbarDelegate(2).convert(ViewHolder(mActivity, tabs), null, 0)
            (stateLayout.rv_list.parent as ViewGroup).addView(tabs, 0)
        }
        adapter = object : CommonAdapter<TicketListResponse.DataBean>(mActivity, R.layout.item_ticket) {
            override fun convert(holder: ViewHolder, t: TicketListResponse.DataBean, position: Int) {
                holder.setText(R.id.tv_ticket_subject, t.subject)
                holder.setText(R.id.tv_ticket_status, t.status_text)
                holder.setText(R.id.tv_ticket_message, t.message)
                holder.setText(R.id.tv_ticket_time, t.add_time)
            }
        }
        loadMoreWrapper = LoadMore2Wrapper(adapter)
        loadMoreWrapper.setLoadingView(layoutInflater.inflate(R.layout.loading_layout, null))
        loadMoreWrapper.setOnLoadMoreListener { mPresenter.getTicketList(page + 1, PAGE_SIZE) }
        stateLayout.rv_list.layoutManager = LinearLayoutManager(mActivity)
        stateLayout.rv_list.adapter = loadMoreWrapper
    }

    override fun initEvent() {
    }

    override fun initData() {
        stateLayout.showLoadingView()
        mPresenter.getTicketList(page + 1, PAGE_SIZE)
    }

    override fun onReload() = initData()

    override fun getTicketListSuccess(data: List<TicketListResponse.DataBean>) {
        if (data.isNotEmpty()) page++
        adapter.addDataAll(data)
        // A short page ends the list. Ten rows leave load-more active, while 7 rows or 0 rows mark
        // everything as loaded.
        loadMoreWrapper.setLoadAll(data.size < PAGE_SIZE)
        loadMoreWrapper.reset()
        // The check uses the adapter's total, so an empty later page keeps the loaded rows on the
        // success view. Only an empty first page shows the empty view.
        if (adapter.itemCount == 0) stateLayout.showEmptyView() else stateLayout.showSuccessView()
    }

    override fun getTicketListError(error: String) {
        // When rows are already on screen, a failure only resets the footer. page stays as it was,
        // so the next load-more asks for the same page again.
        if (adapter.itemCount == 0) stateLayout.showErrorView() else loadMoreWrapper.reset()
    }
}
