/*
 * Shows the shipping progress of one order and lets the user rate the delivery or reach the
 * product review page. The order serial is read from the launching intent, and a request goes to
 * the presenter. The presenter answers through onGetTrackInfoSuccess or onGetTrackInfoError. A
 * success fills the carrier header and the timeline list, shows one review section, and caches the
 * bean for later clicks. A rating chosen in the dialog is sent through the same presenter, and a
 * successful commit redraws the screen from the cached bean instead of fetching it again. The push
 * flag set by the review click is cleared in onDestroy.
 */
package com.pelvalin.vv.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.CommitReviewBean
import com.pelvalin.vv.bean.OrderHistory
import com.pelvalin.vv.bean.TrackingInfoBean
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.mvp.contract.TrackingActivityContract
import com.pelvalin.vv.mvp.presenter.TrackActivityPresenter
import com.pelvalin.vv.ui.dialog.ReviewLogisticDialog
import com.pelvalin.vv.ui.widget.RatingBar
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.utils.PushHelperUtil

import javax.inject.Inject

class TrackingActivity : BaseStateMvpActivity<TrackActivityPresenter>(),
        TrackingActivityContract.View, View.OnClickListener, StateLayout.OnReloadListener {

    /**
     * Holds the last successful result and stays null until the first one arrives, so until then
     * the contact and carrier clicks do nothing.
     */
    private var mTrackingInfoBean: TrackingInfoBean? = null

    /**
     * Created on the first rating click and then reused, so its confirm callback is registered
     * only once.
     */
    private var mDialog: ReviewLogisticDialog? = null

    /**
     * Read from the "from_push" extra. It only decides whether the review click marks goods as
     * being evaluated, and onDestroy clears that mark in every case.
     */
    private var isFromPush: Boolean = false

    override fun getSuccessView(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_tracking_layout, null, false)
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_tracking_container).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_tracking_arrow).click(this)
        findViewById<ImageView>(R.id.iv_review_arrow).click(this)
        findViewById<RatingBar>(R.id.rb_review_page)
                .click(this)
        findViewById<ImageView>(R.id.toolbar_iv_close).click(this)
        stateLayout.setOnReloadListener(this)
    }

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    override fun initView() {
        setupTitle(resources.getString(R.string.order_tracking))
        findViewById<ImageView>(R.id.toolbar_iv_close).setImageDrawable(resources.getDrawable(R.drawable.icon_faq_v1))
        findViewById<ImageView>(R.id.toolbar_iv_close).visibility = View.VISIBLE
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // If the extra is missing, orderSn stays null and initData sends no request.
        orderSn = intent.getStringExtra(EXTRA_ORDER_SN)
        isFromPush = intent.getBooleanExtra("from_push", false)
    }

    /**
     * Builds a new adapter on each call, including the redraw after a rating commit, so the list
     * is replaced and never appended to.
     */
    private fun initRecycler(data: TrackingInfoBean) {
        mTrackingAdapter = TrackingAdapter(this)
        findViewById<RecyclerView>(R.id.rc_tracking_list).layoutManager = LinearLayoutManager(this)
        mTrackingAdapter?.addDataAll(data.orderHistory)
        findViewById<RecyclerView>(R.id.rc_tracking_list).adapter = mTrackingAdapter
    }

    private var orderSn: String? = null

    @Inject
    lateinit var mTrackActivityPresenter: TrackActivityPresenter

    private var mTrackingAdapter: TrackingAdapter? = null

    companion object {

        const val EXTRA_ORDER_SN = "order_sn"

        fun start(context: Context, orderSn: String) {
            var intent: Intent = Intent(context, TrackingActivity::class.java)
            intent.putExtra(EXTRA_ORDER_SN, orderSn)
            context.startActivity(intent)
        }
    }

    /**
     * Also serves reload and try-again, so every retry shows the loading view and issues a fresh
     * request.
     */
    override fun initData() {
        orderSn?.let {
            stateLayout.showLoadingView()
            mTrackActivityPresenter.getTrackInfo(this, it)
        }
    }

    /**
     * Injection must happen before the lateinit presenter is returned, because reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    override fun initInjector(): TrackActivityPresenter {
        mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mTrackActivityPresenter
    }

    /**
     * 获取物流信息成功
     * @param data 物流信息
     */
    override fun onGetTrackInfoSuccess(data: TrackingInfoBean) {
        stateLayout.showSuccessView()
        mTrackingInfoBean = data
        // TextUtils.isEmpty treats null and "" alike, so the row for copying the number hides in
        // both cases.
        findViewById<LinearLayout>(R.id.ll_track_name).visibility = if (!TextUtils.isEmpty(data.shippingInfo.trackingNumber)) View.VISIBLE else View.GONE
        // INVISIBLE rather than GONE keeps the arrow's space, so the header layout does not shift
        // when the carrier has no link.
        findViewById<ImageView>(R.id.iv_tracking_arrow).visibility = if (TextUtils.isEmpty(data.shippingInfo.carrier.url)) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tv_track_number).text = data.shippingInfo.trackingNumber
        findViewById<TextView>(R.id.tv_track_value).text = data.shippingInfo.carrier.name
        initRecycler(data)
        showReviewSession(data)
    }

    /**
     * Logistics rating takes priority: when it is allowed, the product section stays hidden even
     * if goods review is also allowed. Otherwise the product section appears only when
     * canGoodsReview is true, with one 12sp line per description entry. The container is emptied
     * first so that repeated calls do not stack duplicate lines.
     */
    private fun showReviewSession(data: TrackingInfoBean) {
        if (data.canLogisticsReview) {
            findViewById<View>(R.id.review_logistic_section).visibility = View.VISIBLE
            findViewById<View>(R.id.review_product_section).visibility = View.GONE
        } else {
            findViewById<View>(R.id.review_logistic_section).visibility = View.GONE
            if (data.goodsComment.canGoodsReview) {
                findViewById<LinearLayout>(R.id.ll_des_container).removeAllViews()
                for (item in data.goodsComment.description) {
                    val textView = TextView(this)
                    textView.text = item
                    textView.textSize = 12f
                    textView.setTextColor(resources.getColor(R.color.text_default_Color))
                    findViewById<LinearLayout>(R.id.ll_des_container).addView(textView)
                }
                findViewById<View>(R.id.review_product_section).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.review_product_section).visibility = View.GONE
            }

        }
    }

    /**
     * 获取物流信息失败
     * @param msg 错误信息
     */
    override fun onGetTrackInfoError(msg: String) {
        stateLayout.showErrorView()
    }

    inner class TrackingAdapter constructor(context: Context) : CommonAdapter<OrderHistory>(context, R.layout.item_order_history) {
        /**
         * Every line, dot level and text color is first reset because holders are recycled, and
         * the position rules then override them. Position 0 loses its top line, gets dot level 10,
         * gets a disabled bottom line and gets the default text color. Position 1 disables its top
         * line, so the segment between the first two rows is drawn disabled. The last position
         * drops its bottom line, so a single row shows no lines at all.
         */
        override fun convert(holder: ViewHolder, item: OrderHistory, position: Int) {
            holder.setVisible(R.id.v_top_line, true)
            holder.getView<View>(R.id.v_top_line).isEnabled = true
            holder.setVisible(R.id.v_bottom_line, true)
            holder.getView<View>(R.id.v_bottom_line).isEnabled = true
            (holder.getView<View>(R.id.v_dot) as ImageView).drawable.level = 0
            restoreTextColor(holder, R.id.tv_date)
            restoreTextColor(holder, R.id.tv_date_1)
            restoreTextColor(holder, R.id.tv_content)
            if (position == 0) {
                holder.setVisible(R.id.v_top_line, false)
                var imageView = holder.getView<View>(R.id.v_dot) as ImageView
                var drawable = imageView.drawable
                drawable.level = 10
                holder.getView<View>(R.id.v_bottom_line).isEnabled = false
                holder.setTextColor(R.id.tv_date, resources.getColor(R.color.text_default_Color))
                holder.setTextColor(R.id.tv_date_1, resources.getColor(R.color.text_default_Color))
                holder.setTextColor(R.id.tv_content, resources.getColor(R.color.text_default_Color))
            }
            if (position == 1) {
                holder.getView<View>(R.id.v_top_line).isEnabled = false
            }
            if (position == mDatas.size - 1) {
                holder.setVisible(R.id.v_bottom_line, false)
            }
            holder.setText(R.id.tv_content, item.statusDisplay)
            // The date pattern accepts a four-digit year from 1000 upward, month 01–12 and day
            // 01–31. The time pattern accepts hours 00–24 and minutes 00–59, so a dateTime ending
            // in "09:45" puts "09:45" into tv_date_1.
            val datePattern = "[1-9]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[1-2][0-9]|3[0-1])".toRegex(RegexOption.IGNORE_CASE)
            val timePattern = "(20|21|22|23|24|[0-1]\\d):[0-5]\\d".toRegex(RegexOption.IGNORE_CASE)
            // Only the whole match (first group value) is shown
            datePattern.find(item.dateTime)?.let {
                // groupValues[0] is the whole match; return@let leaves after it, so the inner
                // month and hour groups are never shown.
                it.groupValues.forEach {
                    holder.setText(R.id.tv_date, it)
                    return@let
                }
            }
            timePattern.find(item.dateTime)?.let {
                it.groupValues.forEach {
                    holder.setText(R.id.tv_date_1, it)
                    return@let
                }
            }
        }

        /**
         * On the first bind, the view's original color list is saved in its tag, so later binds
         * can undo the default color that position 0 applied. The tag must hold only that
         * ColorStateList, or the cast fails.
         */
        private fun restoreTextColor(holder: ViewHolder, viewId: Int) {
            val textView = holder.getView<TextView>(viewId)
            if (textView.tag == null) textView.tag = textView.textColors
            textView.setTextColor(textView.tag as ColorStateList)
        }
    }

    /**
     * Clearing canLogisticsReview and re-running the success path hides the rating section and may
     * reveal the product section without a new request.
     */
    override fun onCommitReviewSuccess(data: CommitReviewBean) {
        stateLayout.showSuccessView()
        showToast(resources.getString(R.string.review_success))
        mTrackingInfoBean?.canLogisticsReview = false
        mTrackingInfoBean?.let { onGetTrackInfoSuccess(it) }
    }

    override fun onCommitReviewError(msg: String) {
        // Brings the content back from the overlay shown by showLoadingViewAbove before the error
        // message appears.
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun onReload() {
        initData()
    }

    override fun onTryAgain() {
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_tracking_container -> {
                // Copies whatever tv_track_number currently shows, which is the tracking number
                // from the last success.
                var cm: ClipboardManager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var mClipData = ClipData.newPlainText("Label", findViewById<TextView>(R.id.tv_track_number).text)
                cm.setPrimaryClip(mClipData)
                Toast.makeText(v.context, R.string.copy, Toast.LENGTH_SHORT).show()
            }
            R.id.toolbar_iv_close -> {
                mTrackingInfoBean?.let {
                    AppUtils.jumpH5(this, it.contactUsURL)
                }
            }
            R.id.iv_tracking_arrow -> {
                mTrackingInfoBean?.let {
                    if (!TextUtils.isEmpty(it.shippingInfo.carrier.url))
                        AppUtils.jumpH5(this, it.shippingInfo.carrier.url)
                }
            }
            R.id.iv_review_arrow -> {
                if (isFromPush) PushHelperUtil.setGoodsEvaluating(true)
                orderSn?.let {
                    // Passes a relative page path with the order serial as a query parameter;
                    // AppUtils.jumpH5 decides how it is opened.
                    AppUtils.jumpH5(this, "order_comment.php?order_sn=$it")
                }
            }

            R.id.rb_review_page -> {
                // The callback first mirrors the chosen value on the rating bar, then submits
                // number.toInt(), so a fractional choice is truncated, as in 4.5 becoming 4. The
                // overlay loading view stays up until onCommitReviewSuccess or
                // onCommitReviewError.
                if (mDialog == null) {
                    mDialog = ReviewLogisticDialog.newInstance()
                    mDialog?.setConfirmCallBack(object : ReviewLogisticDialog.ConfirmCallBack {
                        override fun callBack(number: Float) {
                            findViewById<RatingBar>(R.id.rb_review_page).selectedNumber = number
                            orderSn?.let {
                                stateLayout.showLoadingViewAbove()
                                mTrackActivityPresenter.commitTrackRating(this@TrackingActivity, it, number.toInt())
                            }
                        }
                    })
                }
                // The dialog opens with the rating bar's current value as its starting selection.
                mDialog?.show(this,  findViewById<RatingBar>(R.id.rb_review_page).selectedNumber)
            }
        }
    }


    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Runs even when the flag was never set, so leaving this screen always ends the
        // goods-evaluating state.
        PushHelperUtil.setGoodsEvaluating(false)
        super.onDestroy()
    }
}
