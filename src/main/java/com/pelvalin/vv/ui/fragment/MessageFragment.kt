/*
 * Pages one type of message from MessageFragmentPresenter into a list whose row 0 is a
 * placeholder, with a LoadMore2Wrapper footer asking for further pages. The count of loaded pages
 * in page drives every request: initData, reload and load-more all ask for page + 1, and only a
 * non-empty result moves it on. Tapping an unread message asks the presenter to mark it read and
 * passes the row position along, so the success callback can update just that row.
 */
package com.pelvalin.vv.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.wrapper.LoadMore2Wrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.MessageBean
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.MessageFragmentContract
import com.pelvalin.vv.mvp.presenter.MessageFragmentPresenter
import com.pelvalin.vv.ui.adapter.MessageAdapter
import com.pelvalin.vv.utils.PushHelperUtil
import kotlinx.android.synthetic.main.fragment_common_list.view.*
import javax.inject.Inject

/** The logistics (0) or activity (1) messages of MessageActivity, under the tab row; a tap marks a message read and opens its target. */
class MessageFragment : BaseStateMvpFragment<MessageFragmentPresenter>(), MessageFragmentContract.View {

    @Inject
    lateinit var messageFragmentPresenter: MessageFragmentPresenter

    private var type = 0
    /**
     * Counts the pages loaded so far. After two non-empty pages it is 2, and the next request asks
     * for page 3.
     */
    private var page = 0
    // Row 0 is the tab row (MessageToolbarDelegate), which binds no message.
    private val messages = arrayListOf(MessageBean("", "", null, emptyList(), 1, 0, 0, "", 0))
    private lateinit var adapter: MessageAdapter
    private lateinit var loadMoreWrapper: LoadMore2Wrapper

    companion object {
        fun newsInstance(type: Int) = MessageFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }

    override fun getSuccessView(): View = View.inflate(activity, R.layout.fragment_common_list, null)

    override fun initInjector(): MessageFragmentPresenter {
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return messageFragmentPresenter
    }

    override fun userCustomToolBar() = -1

    override fun initView() {
        requireView().findViewById<View>(R.id.toolbar).visibility = View.GONE
        stateLayout.setOnReloadListener(this)
        type = arguments?.getInt("type") ?: 0
        adapter = MessageAdapter(mActivity, messages, type)
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<MessageBean> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: MessageBean, position: Int) {
                if (position == 0) return
                // Only unread rows report a read. The position goes with the request so that
                // updateMessageStatusSuccess knows which row to change.
                if (t.is_read == 0) mPresenter.updateMessageStatus(t.id, position, mActivity)
                // The message opens at once and does not wait for the read status to be saved.
                PushHelperUtil.openMessageDetail(mActivity, t)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: MessageBean, position: Int) = false
        })
        loadMoreWrapper = LoadMore2Wrapper(adapter)
        loadMoreWrapper.setLoadingView(layoutInflater.inflate(R.layout.loading_layout, null))
        // A failed load leaves page unchanged, so the next trigger asks for the same page again.
        loadMoreWrapper.setOnLoadMoreListener { mPresenter.getMessageData(type, page + 1) }
        stateLayout.rv_list.layoutManager = LinearLayoutManager(mActivity)
        stateLayout.rv_list.adapter = loadMoreWrapper
    }

    override fun initEvent() {
    }

    override fun initData() {
        stateLayout.showLoadingView()
        mPresenter.getMessageData(type, page + 1)
    }

    override fun onReload() = initData()

    override fun getMessageDataSuccess(data: List<MessageBean>) {
        if (data.isNotEmpty()) {
            page++
            messages.addAll(data)
        }
        // An empty page marks the end of the list, and page and the rows stay as they were. An
        // empty first page still shows the success view, holding only the placeholder row.
        loadMoreWrapper.setLoadAll(data.isEmpty())
        loadMoreWrapper.reset()
        stateLayout.showSuccessView()
    }

    override fun getMessageDataFailure(msg: String) {
        // A size of 1 means only the placeholder row exists, so the error view takes over.
        // Otherwise the loaded rows stay and only the footer is reset.
        if (messages.size == 1) stateLayout.showErrorView() else loadMoreWrapper.reset()
    }

    override fun updateMessageStatusSuccess(position: Int) {
        // The row is replaced by a copy with is_read set to 1, instead of being changed in place.
        messages[position] = messages[position].copy(is_read = 1)
        loadMoreWrapper.notifyItemChanged(position)
    }

    override fun updateMessageStatusFailure(msg: String) {
        // On failure the row stays unread, so tapping it again sends the request once more.
        showToast(msg)
    }
}
