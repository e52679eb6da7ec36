/*
 * Shows the outcome of paying one order and, after a successful payment, a paged list of
 * recommended products. initView reads the order number and status from the launching Intent and
 * sets which views show. initData then asks the presenter for the payment result and, for status
 * 1, for the first recommendation page. Results come back through the contract callbacks: the
 * pay-result callbacks switch the StateLayout and fill the order and bank-transfer views, while
 * onGetBestSellData adds pages through the load-more wrapper. Shared state is mPayStatus, curPage
 * and isBrankTransfer, which changes back navigation.
 */
package com.pelvalin.vv.ui.activity

import android.content.Intent
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.wrapper.LoadMore5Wrapper
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.FinishSelfEvent
import com.pelvalin.vv.bean.PayResultInfoBean
import com.pelvalin.vv.bean.Product
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.PaymentSuccessActivityContract
import com.pelvalin.vv.mvp.presenter.PaymentSuccessActivityPresenter
import com.pelvalin.vv.ui.dialog.MenuPopupWindow
import com.pelvalin.vv.ui.fragment.BagFragment.BestSellAdapter
import com.pelvalin.vv.ui.widget.BankTransferItemView
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.LinkMovementMethodEx

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_pay_result.*
import kotlinx.android.synthetic.main.fragment_payment_root.*

import org.greenrobot.eventbus.EventBus

class PaymentSuccessActivity : BaseStateMvpActivity<PaymentSuccessActivityPresenter>(), PaymentSuccessActivityContract.View,
        View.OnClickListener, StateLayout.OnReloadListener {

    /**
     * Filled by initInjector through the activity component; any presenter call before that throws
     * because the field is lateinit.
     */
    @Inject
    lateinit var mPaymentSuccessActivityPresenter: PaymentSuccessActivityPresenter

    /**
     * Null when the Intent has no PAY_ORDER_SN extra; then the pay result is never requested and
     * the order link does nothing.
     */
    private var mOrderSn: String? = null

    private var mPayStatus: Int = 1 //支付状态 1-成功 其他-失败

    private var mLoadMoreWrapper: LoadMore5Wrapper<BestSellAdapter>? = null
    private var mBestSellAdapter: BestSellAdapter? = null

    /**
     * Next recommendation page to request. It only grows when a non-empty page arrives, so after
     * an error or an empty page the same number is requested again.
     */
    private var curPage = 1 //当前页

    /**
     * Set once showPayInfo sees a bank-transfer order, and never cleared; from then on back opens
     * the order detail.
     */
    private var isBrankTransfer:Boolean = false

    companion object {
        const val PAY_ORDER_SN = "pay_order_sn"
        const val PAY_STATUS = "pay_status"
    }

    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_pay_result, null)
    }

    override fun initView() {
        mOrderSn = intent.getStringExtra(PAY_ORDER_SN)
        // A missing extra defaults to 1, so the screen then treats the payment as successful.
        mPayStatus = intent.getIntExtra(PAY_STATUS, 1)
        stateLayout.setOnReloadListener(this)

        val mTitle = resources.getString(R.string.payment)
        setupTitle(mTitle)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        ll_payment_menu.visibility = View.VISIBLE
        // A failed payment hides the recommendations and the e-mail tip, and the button offers to
        // pay again instead of continuing shopping.
        ll_like_container.visibility = if (mPayStatus == 1) View.VISIBLE else View.GONE
        bt_continue_shopping.text =
                resources.getString(if (mPayStatus == 1) R.string.continue_shopping else R.string.pay_again)
        tv_pay_success_tip.visibility = if (mPayStatus == 1) View.VISIBLE else View.GONE

        initRecycler()
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecycler() {
        mBestSellAdapter = BestSellAdapter(this)
        // The wrapper adds the loading, no-more and retry footer views after the adapter's items.
        mLoadMoreWrapper = LoadMore5Wrapper<BestSellAdapter>(mBestSellAdapter)
        mLoadMoreWrapper?.setLoadMoreView(R.layout.loading_layout)
        mLoadMoreWrapper?.setNoMoreView(R.layout.layout_no_more)
        mLoadMoreWrapper?.setRetryView(R.layout.layout_retry)
        mLoadMoreWrapper?.setOnLoadMoreListener(object : LoadMore5Wrapper.OnLoadMoreListener {
            override fun onRetry() {
                stateLayout.showLoadingViewAbove()
                // Retry asks for curPage again, which onGetBestSellError left unchanged.
                mPaymentSuccessActivityPresenter.getBestSellData(this@PaymentSuccessActivity, curPage)
            }

            override fun onNoMore() {

            }

            override fun onLoadMoreRequested() {
                // initData already requests page 1, so this only asks for later pages and does not
                // duplicate the first request.
                if (curPage > 1) {
                    mPaymentSuccessActivityPresenter.getBestSellData(this@PaymentSuccessActivity, curPage)
                }
            }

        })

        //首次布局后滚至顶部，并让推荐列表高度与内容区一致
        findViewById<View>(android.R.id.content)?.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    // The listener removes itself so this runs once. It scrolls the result
                    // container to the top and gives the list a fixed height equal to the content
                    // view, e.g. a 1800 px content area gives a 1800 px tall list.
                    override fun onGlobalLayout() {
                        findViewById<View>(android.R.id.content).viewTreeObserver?.removeOnGlobalLayoutListener(this)

                        ns_pay_result_container?.scrollTo(0, 0)

                        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                findViewById<View>(android.R.id.content).height)
                        rc_also_like?.layoutParams = layoutParams

                    }
                })
    }

    override fun initData() {
        // Also run by onTryAgain and onReload, so each reload repeats both requests; curPage is
        // not reset there.
        stateLayout.showLoadingView()
        //请求支付结果
        mOrderSn?.let {
            // With no order number the pay-result request is skipped, and nothing here leaves the
            // loading view.
            mPaymentSuccessActivityPresenter.getPayOkData(this, it)
        }

        if (mPayStatus == 1) {
            //请求bestSell数据
            mPaymentSuccessActivityPresenter.getBestSellData(this, curPage)
            //让推荐列表高度与内容区一致
            findViewById<View>(android.R.id.content)?.viewTreeObserver?.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        // Registered on each initData call with success status, so every reload
                        // sets the list height once more after the next layout.
                        override fun onGlobalLayout() {
                            findViewById<View>(android.R.id.content).viewTreeObserver?.removeOnGlobalLayoutListener(this)

                            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    findViewById<View>(android.R.id.content).height)
                            rc_also_like?.layoutParams = layoutParams
                        }
                    })
        }
    }

    override fun onTryAgain() {
        initData()
    }

    override fun onReload() {
        initData()
    }

    override fun onGetPayOkSuccess(data: PayResultInfoBean) {
        stateLayout.showSuccessView()
        // Scrolls back to the top after the success view replaces the loading view.
        ns_pay_result_container?.scrollTo(0, 0) //滚至顶部
        showPayInfo(data)
    }

    private fun showPayInfo(data: PayResultInfoBean) {
        //支付结果
        tv_payment_title.text =
                resources.getString(if (mPayStatus == 1) R.string.thank_you_for_shopping else R.string.payment_failed)
        // The tip fills the order's e-mail into the format string.
        tv_pay_success_tip.text =
                String.format(resources.getString(R.string.pay_success_tip), data.orderDetail.email)
        tv_order_num_value.text = data.orderDetail.orderSn
        tv_sub_total_value.text = data.orderDetail.orderAmount
        tv_num_items_value.text = data.orderDetail.goodsTotalNum.toString()
        tv_pay_method_value.text = data.orderDetail.paymentMethod

        //银行转账信息
        if(data.orderDetail.isBankTransfer){
            isBrankTransfer = true
            ll_pay_bank_transfer.visibility = View.VISIBLE
            v_top_line.visibility = View.GONE
            iv_bank_title.visibility = View.GONE
            data.orderDetail.bankTransferPayParams?.let {
                var nextView =  BankTransferItemView(this)
                nextView.setAttrValue(resources.getString(R.string.account_holder),it.accountHolder )
                ll_bank_transfer_content.addView(nextView)
                nextView = BankTransferItemView(this)
                nextView.setAttrValue(resources.getString(R.string.bank_transfer_bank),it.bank )
                ll_bank_transfer_content.addView(nextView)
                nextView = BankTransferItemView(this)
                nextView.setAttrValue(resources.getString(R.string.bank_transfer_city),it.city )
                ll_bank_transfer_content.addView(nextView)
                nextView = BankTransferItemView(this)
                nextView.setAttrValue(resources.getString(R.string.bank_transfer_account),it.bankAccountNumber )
                ll_bank_transfer_content.addView(nextView)
                // The IBAN row is added only when the value is non-null; inside this block it
                // refers to the IBAN, not the transfer params.
                it.iban?.let {
                    nextView = BankTransferItemView(this)
                    nextView.setAttrValue(resources.getString(R.string.bank_transfer_iban),it )
                    ll_bank_transfer_content.addView(nextView)
                }
                nextView = BankTransferItemView(this)
                nextView.setAttrValue(resources.getString(R.string.bank_transfer_swift_code),it.swiftCode )
                ll_bank_transfer_content.addView(nextView)
                nextView = BankTransferItemView(this)
                nextView.setAttrValue(resources.getString(R.string.bank_transfer_reference),it.paymentReference )
                ll_bank_transfer_content.addView(nextView)

                // Both tips embed the payment reference.
                tv_bank_transfer_tip_1.text = String.format(resources.getString(R.string.bank_transfer_tip_1),it.paymentReference)
                tv_bank_transfer_tip_2.text = String.format(resources.getString(R.string.bank_transfer_tip_2),it.paymentReference)

            }

        }



        //查看订单
        val mContent_2 = Html.fromHtml(resources.getString(R.string.pay_view_order_tip).replace(
                "##(.*?)##".toRegex(),
                "<font color='#F36563'><u><a href='https'>track  your order</a></u></font>"))
        // The regex is non-greedy, so each ##...## pair in the resource string is replaced by the
        // same styled link text.
        tv_view_order_tip.text = mContent_2
        // The link's url is ignored: any tap opens the order detail for mOrderSn and returns true.
        tv_view_order_tip.movementMethod = LinkMovementMethodEx(object : LinkMovementMethodEx.LinkClickListener {
            override fun onLinkClick(url: String): Boolean {
                mOrderSn?.let {
                    val nextIntent = Intent(this@PaymentSuccessActivity, OrderDetailActivity::class.java)
                    nextIntent.putExtra("order_sn", it)
                    startActivity(nextIntent)
                }
                return true
            }
        })

    }

    override fun onGetPayOKError(msg: String) {
        stateLayout.showErrorView()
    }

    override fun onGetBestSellData(data: BestSellBean) {
        // Clears the footer's loading state before the new items are added.
        mLoadMoreWrapper?.loadingSuccess()

        if (curPage == 1) {
            // Only the first page sets the grid, whose column count comes from data.num, attaches
            // the wrapper and clears old items.
            rc_also_like?.layoutManager = GridLayoutManager(this, data.num)
            rc_also_like?.adapter = mLoadMoreWrapper
            mBestSellAdapter?.clearData()
        }
        if (data.products.isNotEmpty()) {
            mBestSellAdapter?.addDataAll(data.products)
            mLoadMoreWrapper?.let {
                // Positions count from the end after adding, e.g. 12 items after adding 6 gives an
                // insert at 6 of 6 items.
                it.notifyItemRangeInserted((mBestSellAdapter?.itemCount ?: 0) - data.products.size, data.products.size)
            }
            ++curPage
        } else {
            // An empty page hides the footer and keeps curPage, so no further page is counted.
            mLoadMoreWrapper?.hideLoadMoreView()
        }
    }

    override fun onGetBestSellError(msg: String) {
        // Puts the footer into its retry state; tapping it runs onRetry.
        mLoadMoreWrapper?.loadingError()
    }

    override fun initEvent() {
        ll_payment_menu.click(this)
        bt_continue_shopping.click(this)
        // mBestSellAdapter is created in initRecycler, so initView has to run before this or the
        // listener is never set.
        mBestSellAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<Product> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, data: Product, position: Int) {
                data.run {
                    // The image size key depends on the product shape: isRectangle 0 uses "s237",
                    // any other value "s330".
                    jumpNativeProduct(
                            view, URLManager.getImageUrl(goodsImg, if (isRectangle == 0) "s237" else "s330"),
                            goodsId, isRectangle
                    )
                }
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, data: Product, position: Int): Boolean {
                return true
            }
        })
    }

    /**
     * 跳转到详情
     */
    fun jumpNativeProduct(view: View, imageUrl: String, catId: String, isRectangle: Int) {
        // The detail screen grows from the centre of the tapped cell, starting at zero size.
        val opts = ActivityOptionsCompat.makeScaleUpAnimation(
                view, view.width / 2,
                view.height / 2, 0, 0
        )
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("image_url", imageUrl)
        intent.putExtra("cat_id", catId)
        intent.putExtra("isRectangle", isRectangle)
        startActivity(intent, opts.toBundle())
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    override fun initInjector(): PaymentSuccessActivityPresenter {
        // Injection fills mPaymentSuccessActivityPresenter before it is returned; if mainComponent
        // is null the lateinit read throws.
        mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mPaymentSuccessActivityPresenter
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.fragment_payment_root, null) as ViewGroup
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_payment_menu -> {
                val path = MenuPopupWindow(this, false)
                if (!isFinishing && !path.isShowing) {
                    // The overload with a gravity argument is used only above SDK 18; older
                    // versions use the plain drop-down.
                    if (Build.VERSION.SDK_INT > 18) {
                        path.showAsDropDown(toolbar, 0, 0, Gravity.END)
                    } else {
                        path.showAsDropDown(toolbar, 0, 0)
                    }
                }
            }
            R.id.bt_continue_shopping -> {
                // Success returns to the native home tab of MainActivity. Failure opens the
                // payment screen for the same order and closes this one.
                if (mPayStatus == 1) {
                    val nextFragmentIntent = Intent(this, MainActivity::class.java)
                    nextFragmentIntent.putExtra("TAG", "tag_fragment_home_native")
                    startActivity(nextFragmentIntent)  //跳转到主页首页-native
                } else {
                    val intent = Intent(this@PaymentSuccessActivity, GooglePaymentActivity::class.java)
                    intent.putExtra("order_sn", mOrderSn)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    override fun onBackPressed() {
        if(isBrankTransfer){
            // For bank-transfer orders back opens the order detail instead of going back.
            goToOrderDetail(mOrderSn!!)
        }else{
            super.onBackPressed()
        }
    }

    private fun goToOrderDetail(orderSn: String) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("order_sn", orderSn)
        startActivity(intent)
        // Posts FinishSelfEvent for any subscribers before this activity finishes.
        EventBus.getDefault().post(FinishSelfEvent(true))
        finish()
    }

    override fun onDestroy() {
        // Posted every time this activity is destroyed, so listeners can refresh order data.
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        super.onDestroy()
    }

}
