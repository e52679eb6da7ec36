/*
 * Shows a paged list of product reviews under a header with a rating, a respondent line and a
 * three-bar size breakdown, and lets the user pick a review filter from a dropdown. initView reads
 * the intent extras and builds a RecyclerView whose adapter is a LoadMoreWrapper around
 * ReviewsItemAdapter. initData asks the injected presenter for page 1, and reaching the list end
 * asks for the next page. The presenter answers through onGetProductReviewsSuccess or
 * onGetProductReviewsError, which read curPage and statistics to decide whether to replace or
 * append and whether to fill the header. Picking a filter stores its index and reloads from page
 * 1.
 */
package com.pelvalin.vv.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvalin.recycler.wrapper.LoadMoreWrapper
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.ProductReviewsBean
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.mvp.contract.ProductReviewsContract
import com.pelvalin.vv.mvp.presenter.ProductReviewsPresenter
import com.pelvalin.vv.ui.adapter.ReviewsItemAdapter
import com.pelvalin.vv.ui.dialog.SelectReviewDialog
import com.pelvalin.vv.ui.widget.CommonSelectPopupWindow
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_reviews_layout.*
import kotlinx.android.synthetic.main.product_reviews_container.*
import org.cchao.imagepreviewlib.ImagePreviewBuilder

class ProductReviewsActivity : BaseStateMvpActivity<ProductReviewsPresenter>(), ProductReviewsContract.View, View.OnClickListener, SelectReviewDialog.ItemClickListener {
    private var mReviewsItemAdapter: ReviewsItemAdapter? = null
    private var popupWindow: CommonSelectPopupWindow? = null

    @Inject
    lateinit var mProductReviewsPresenter: ProductReviewsPresenter

    private var mLoadMoreWrapper: LoadMoreWrapper<ReviewsItemAdapter>? = null

    /**
     * Page number sent with each request; it is raised before a load-more request and lowered
     * again if that request fails, so the next scroll retries the same page.
     */
    private var curPage = 1
    /**
     * Index into the select_review array of the current filter; requests send position + 1, so the
     * default index 1 sends 2.
     */
    private var position: Int = 1
    /**
     * Sent with each request and set to 0 after the first successful response, so the header is
     * filled once and later requests, filter changes included, send 0.
     */
    private var statistics = 1
    private var catId: String? = null
    private var mArray: Array<String>? = null
    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_reviews_layout, null)
    }

    override fun initView() {
        setupToolbar(this, product_reviews_toolbar)
        mArray = resources.getStringArray(R.array.select_review)
        catId = intent.getStringExtra("cat_id")
        val score = intent.getFloatExtra("score", 0f)
        // A missing score extra defaults to 0f, which hides the rating block.
        if (score > 0f) {
            ll_rating_container.visibility = View.VISIBLE
            rb_review_page.setSelectedNumber(score)
            tv_point.text = formatDouble(score)
        } else {
            ll_rating_container.visibility = View.GONE
        }
        tv_cat_title.text = resources.getString(R.string.reviews) + "(" + intent.getIntExtra("count", 0) + ")"
        // This runs after the score text is formatted, so that text used the earlier default
        // locale, while later default-locale formatting in the process uses US.
        Locale.setDefault(Locale.US)
        tv_select_review.click(this)
        tv_select_review.text = resources.getStringArray(R.array.select_review)[position]
        initRecycyler()
    }

    override fun getEmptyView(): View? {
        return super.getEmptyView()
    }

    /**
     * The "#.0" pattern keeps one decimal and drops a leading zero: 3.0f gives "3.0", 4.56f gives
     * "4.6" and 0.5f gives ".5".
     */
    private fun formatDouble(score: Float): String {
        return DecimalFormat("#.0").format(score)
    }

    private fun initRecycyler() {
        mReviewsItemAdapter = ReviewsItemAdapter(this)
        // The RecyclerView gets the wrapper rather than the adapter itself, so changes are
        // announced through the wrapper's notifyDataSetChanged.
        mLoadMoreWrapper = LoadMoreWrapper(mReviewsItemAdapter!!)
        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)
        mLoadMoreWrapper?.setNoMoreView(R.layout.layout_no_more)
        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                curPage++
                mProductReviewsPresenter.getProductReviewsData(this@ProductReviewsActivity, catId!!, curPage, statistics, position + 1)
            }

        })
        rv_reviews.layoutManager = LinearLayoutManager(this)
        rv_reviews.adapter = mLoadMoreWrapper
    }

    override fun initEvent() {
    }

    override fun initData() {
        // The loading view is shown before the request, and the page is reset so the response is
        // treated as a fresh list.
        stateLayout.showLoadingViewAbove()
        curPage = 1
        mProductReviewsPresenter.getProductReviewsData(this, catId!!, curPage, statistics, position + 1)
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun useDefaultToolBar() = true

    override fun initInjector(): ProductReviewsPresenter {
        // This is the only place mProductReviewsPresenter is set; if mainComponent is null the
        // inject call is skipped and reading the lateinit field throws
        // UninitializedPropertyAccessException.
        mainComponent?.plus(ActivityModule(this as Activity))?.inject(this)
        return mProductReviewsPresenter
    }

    override fun onGetProductReviewsError(msg: String) {
        // A failed first page just leaves the loading state for the success view, while a failed
        // later page undoes the increment made by the load-more listener.
        if (curPage == 1) {
            stateLayout.showSuccessView()
        } else {
            curPage--
        }
        showToast(msg)
    }

    @SuppressLint("SetTextI18n")
    override fun onGetProductReviewsSuccess(data: ProductReviewsBean) {
        // fill the header statistics only on the first load
        if (statistics == 1) {
            statistics = 0
            fixHeadView(data)
        }
        // Page 1 replaces the list, decides the empty state and lets pages load again. Later
        // pages only append.
        if (curPage == 1) {
            stateLayout.showSuccessView()
            mLoadMoreWrapper?.resetLoadMoreView()
            mReviewsItemAdapter?.clearData()
            mReviewsItemAdapter?.addDataAll(data.reviewList)
            if (data.reviewList.isEmpty()) {
                empty_review.visibility = View.VISIBLE
            } else {
                empty_review.visibility = View.GONE
            }
        } else {
            mReviewsItemAdapter?.addDataAll(data.reviewList)
        }
        mLoadMoreWrapper?.notifyDataSetChanged()
        // A page with fewer than 10 reviews, such as 7, is taken as the last one and hides the
        // load-more footer; the next page-1 load brings it back through resetLoadMoreView.
        if (data.reviewList.size < 10) {
            mLoadMoreWrapper?.hideLoadMoreView()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun fixHeadView(data: ProductReviewsBean) {
        if (data.statistics.respondents.isNotEmpty()) {
            tv_respondent.visibility = View.VISIBLE
            tv_respondent.text = data.statistics.respondents
        } else {
            tv_respondent.visibility = View.GONE
        }
        // The three values are summed to give every bar the same maximum; values "2", "5" and "3"
        // give max 10 and bars at 2/10, 5/10 and 3/10. A value that is not an integer string makes
        // toInt throw.
        var sum = 0
        data.statistics.size_panel.forEach {
            sum += it.value.toInt()
        }
        // The panel is shown only with exactly three entries, read in the fixed order small, true
        // to size, large.
        if (data.statistics.size_panel.isEmpty() || data.statistics.size_panel.size != 3) {
            ll_point_head.visibility = View.GONE
        } else {
            tv_runs_small_title.text = data.statistics.size_panel[0].key
            tv_runs_small.text = data.statistics.size_panel[0].value
            pb_runs_small.max = sum
            pb_runs_small.progress = data.statistics.size_panel[0].value.toInt()
            tv_true_to_size_title.text = data.statistics.size_panel[1].key
            tv_true_to_size.text = data.statistics.size_panel[1].value
            pb_true_to_size.max = sum
            pb_true_to_size.progress = data.statistics.size_panel[1].value.toInt()
            tv_runs_large_title.text = data.statistics.size_panel[2].key
            tv_runs_large.text = data.statistics.size_panel[2].value
            pb_runs_large.max = sum
            pb_runs_large.progress = data.statistics.size_panel[2].value.toInt()
        }
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.product_reviews_container, null) as ViewGroup
    }

    override fun onActivityReenter(resultCode: Int, data: Intent?) {
        // The list is laid out again and the return is passed to the image preview library before
        // the framework's own handling.
        rv_reviews.requestLayout()
        ImagePreviewBuilder.onActivityReenter(this, resultCode, data)
        super.onActivityReenter(resultCode, data)
    }

    override fun onRestart() {
        super.onRestart()
        // The adapter's click state is reset whenever the activity comes back from being stopped.
        mReviewsItemAdapter?.resetClickAction()
    }

    override fun onClick(v: View?) {
        if (v?.id == com.chicseven.vv.R.id.tv_select_review) {
            showSelectDialog(v)
        }
    }

    private fun showSelectDialog(v: View?) {
        // A new popup is built on each tap, with the current index marked and this activity as its
        // item listener.
        popupWindow = CommonSelectPopupWindow(this, mArray, position)
        popupWindow!!.setListener(this)
        popupWindow!!.showAsDropDown(v, 0, 0)
    }

    override fun onItemClicked(position: Int, content: String) {
        // The parameter shadows the field, so this.position is needed; initData then reloads page
        // 1 with the new filter, and the header keeps its first values.
        this.position = position
        tv_select_review.text = content
        initData()
    }
}
