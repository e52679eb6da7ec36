/*
 * Two-pane category screen backed by CategoryFragmentPresenter. initData shows the loading state
 * and asks the presenter for categories, and the presenter answers through onCategorySuccess or
 * onCategoryError. On success the left list is refilled, and selectCategory picks a category by
 * index. curPos is the shared state: the left adapter uses it to mark the selected row, and the
 * banner click uses it to find the category to open. Sub-navigation rows and the banner both open
 * their targets through AppUtils.jumpNative.
 */
package com.pelvalin.vv.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpFragment
import com.pelvalin.vv.bean.CategoryDataBean
import com.pelvalin.vv.bean.SubNav
import com.pelvalin.vv.di.component.FragmentModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.CategoryFragmentContract
import com.pelvalin.vv.mvp.presenter.CategoryFragmentPresenter
import com.pelvalin.vv.utils.AppUtils
import kotlinx.android.synthetic.main.fragment_category.*
import javax.inject.Inject

/**
 * The category tab: the top categories on the left; the chosen one's banner (opens the category)
 * and its sub-navigation entries on the right.
 */
class CategoryFragment : BaseStateMvpFragment<CategoryFragmentPresenter>(), CategoryFragmentContract.View {

    @Inject
    lateinit var mCategoryFragmentPresenter: CategoryFragmentPresenter

    private var mCategoryAdapter: CategoryAdapter? = null
    private var mSubNavAdapter: SubNavAdapter? = null
    /**
     * Index of the selected category in mCategoryAdapter's data. It starts at the first category
     * and is kept across answers while the new list is long enough.
     */
    private var curPos = 0

    companion object {
        fun newInstance(): CategoryFragment {
            val fragment = CategoryFragment()
            // An empty Bundle is attached, so arguments is non-null from the start.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getSuccessView(): View = View.inflate(context, R.layout.fragment_category, null)

    override fun userCustomToolBar(): Int = -1

    override fun initInjector(): CategoryFragmentPresenter {
        // Injection fills mCategoryFragmentPresenter. If activity is null, the chain stops and
        // reading the unset lateinit field on the next line throws, so this must run while the
        // fragment is attached.
        activity?.getMainComponent()?.plus(FragmentModule(this))?.inject(this)
        return mCategoryFragmentPresenter
    }

    override fun initView() {
        // requireView throws if this is called before the fragment's view exists.
        requireView().findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.category_title)
        mCategoryAdapter = CategoryAdapter(mActivity)
        rc_category.layoutManager = LinearLayoutManager(context)
        rc_category.adapter = mCategoryAdapter
        mSubNavAdapter = SubNavAdapter(mActivity)
        rc_sub_nav.layoutManager = LinearLayoutManager(context)
        rc_sub_nav.adapter = mSubNavAdapter
    }

    override fun initEvent() {
        // The fragment itself handles reloads, through onReload.
        stateLayout.setOnReloadListener(this)
        mCategoryAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<CategoryDataBean> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: CategoryDataBean, position: Int) {
                // Marks the tapped row and replaces the right pane with that category's banner and
                // entries.
                selectCategory(position)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: CategoryDataBean, position: Int): Boolean {
                return false
            }
        })
        iv_category_banner.setOnClickListener {
            // Looks up the category at curPos at tap time; getOrNull turns the tap into a no-op
            // when the list is empty.
            mCategoryAdapter?.datas?.getOrNull(curPos)?.let {
                AppUtils.jumpNative(mActivity, it.url, it.nativeConfig)
            }
        }
        mSubNavAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<SubNav> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, t: SubNav, position: Int) {
                AppUtils.jumpNative(mActivity, t.url, t.nativeConfig)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, t: SubNav, position: Int): Boolean {
                return false
            }
        })
    }

    override fun initData() {
        // The loading view comes first; the presenter's answer replaces it with the success, empty
        // or error state.
        stateLayout.showLoadingView()
        mCategoryFragmentPresenter.getCategoryInfo()
    }

    override fun onReload() {
        // A reload repeats the whole request, loading view included.
        initData()
    }

    /**
     * Called once for the cached list and again for the fresh one; the chosen category is kept when
     * it still exists.
     */
    override fun onCategorySuccess(data: List<CategoryDataBean>) {
        // An empty answer shows the empty state and leaves the previous rows in both adapters.
        if (data.isEmpty()) {
            stateLayout.showEmptyView()
            return
        }
        stateLayout.showSuccessView()
        mCategoryAdapter?.clearData()
        mCategoryAdapter?.addDataAll(data)
        // For example, with curPos 5, a new list of 4 categories falls back to index 0, while a
        // list of 6 or more keeps the sixth category selected.
        selectCategory(if (curPos < data.size) curPos else 0)
    }

    override fun onCategoryError(msg: String) {
        // An error takes over the screen only when nothing is shown yet. Once a list is visible,
        // the message appears as a toast and the list stays.
        if (!stateLayout.isSuccessViewVisible) {
            stateLayout.showErrorView()
        } else {
            showToast(msg)
        }
    }

    private fun selectCategory(position: Int) {
        // An index outside the list returns early and leaves curPos and both panes unchanged.
        val category = mCategoryAdapter?.datas?.getOrNull(position) ?: return
        curPos = position
        // Rebinds every row, so convert moves the selection mark to the new curPos.
        mCategoryAdapter?.notifyDataSetChanged()

        // An empty banner string hides the image. Otherwise URLManager turns the banner value into
        // the url that Glide loads.
        if (category.banner.isEmpty()) {
            iv_category_banner.visibility = View.GONE
        } else {
            iv_category_banner.visibility = View.VISIBLE
            Glide.with(this).load(URLManager.getImageUrl(category.banner)).into(iv_category_banner)
        }

        // The right pane is replaced, not merged, and scrolled back to the top so that each
        // category starts at its first entry.
        mSubNavAdapter?.clearData()
        mSubNavAdapter?.addDataAll(category.subnav)
        mSubNavAdapter?.notifyDataSetChanged()
        rc_sub_nav.scrollToPosition(0)
    }

    inner class CategoryAdapter(context: Context) : CommonAdapter<CategoryDataBean>(context, R.layout.item_category) {
        override fun convert(holder: ViewHolder, t: CategoryDataBean, position: Int) {
            holder.setText(R.id.tv_category_name, t.name)
            // The row's selected state follows curPos at bind time, so only the chosen category's
            // row is marked.
            holder.itemView.isSelected = position == curPos
        }
    }

    inner class SubNavAdapter(context: Context) : CommonAdapter<SubNav>(context, R.layout.item_category_sub_nav) {
        override fun convert(holder: ViewHolder, t: SubNav, position: Int) {
            holder.setText(R.id.tv_sub_nav_name, t.name)
        }
    }
}
