/*
 * Shows one order split into packages, with one tab per package plus an optional return-history
 * tab. initData reads the order number from the intent and asks the presenter for the detail.
 * onGetOrderDetailSuccess stores the result in mOrderInfo, then fills the history list, tabs,
 * action buttons and info panel. Adding the first tab selects it, which fills the product list
 * through onTabSelected and initPackageData. Click handlers read mOrderInfo and route to payment,
 * return, cancel, confirm or tracking screens. Cancel and confirm results post OrderRefreshEvent,
 * the event refreshOrderInfo handles to reload the detail.
 */
package com.pelvalin.vv.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.vv.MainActivity
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.BuyAgainBean
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.CancelReasonResponse
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.MultOrderDetailBean
import com.pelvalin.vv.bean.OrderDetailBean
import com.pelvalin.vv.bean.OrderGood
import com.pelvalin.vv.bean.PaymentResponse
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.ShippingAddress1
import com.pelvalin.vv.bean.UpdatePaymentResponse
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.OrderDetailActivityContract
import com.pelvalin.vv.mvp.presenter.OrderDetailActivityPresenter
import com.pelvalin.vv.ui.adapter.OrderHistoryAdapter
import com.pelvalin.vv.ui.adapter.ProductItemAdapter
import com.pelvalin.vv.ui.dialog.BottomDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.widget.BankTransferItemView
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_mult_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter's view callbacks, so clicks, state-layout reloads, tab changes and
 * history-row clicks all come back into this one activity.
 */
class MultOrderDetailActivity : BaseStateMvpActivity<OrderDetailActivityPresenter>(),
    OrderDetailActivityContract.View, View.OnClickListener, StateLayout.OnReloadListener,
    TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>,
    OrderHistoryAdapter.OrderHistoryClickListener {

    companion object {
        /**
         * Intent extra key holding the order number that initData passes to the presenter.
         */
        const val ORDER_SN = "order_sn"
    }

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    /**
     * Content the state layout shows once showSuccessView is called; the loading and error views
     * cover it until then.
     */
    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_mult_order_detail, null)
    }

    /**
     * lateinit: any use before initInjector has injected it throws.
     */
    @Inject
    lateinit var mOrderDetailActivityPresenter: OrderDetailActivityPresenter

    private var orderSn: String? = null
    /**
     * Taken from the from_push extra and copied onto every payment-screen intent built in goToPay
     * and goToH5Pay.
     */
    private var isFromPush = false
    /**
     * Latest detail response, null until the first success; handlers either use ?. on it or assume
     * a load has finished.
     */
    private var mOrderInfo: MultOrderDetailBean? = null
    private var mProductAdapter: ProductItemAdapter? = null
    private var mOrderHistoryAdapter: OrderHistoryAdapter? = null
    private var mAccountInfo: AccountInfoBean? = null
    /**
     * Order number of the selected package, set in onTabSelected; both tracking buttons do nothing
     * while it is null.
     */
    private var trackingOrderSn: String? = null
    /**
     * Cached after the first fetch, so later cancel taps open the reason dialog without another
     * request.
     */
    private var mCancelReasonResponse: CancelReasonResponse? = null

    private val mGson = Gson()
    /**
     * True only until sureConfirmAndReturn finds a package with goods; nothing here sets it back
     * to true, so once false it stays false across refreshes.
     */
    private var showAllReturn = true

    override fun initView() {
        Analytics.event.push("order_pageDetail_page")
        getStateLayout().setOnReloadListener(this)
        setupTitle(resources.getString(R.string.order_detail))
        val supportActionBar: ActionBar? = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        mProductAdapter = ProductItemAdapter(this)
        val list = ArrayList<Any>()
        // Starts empty; showOrderHistory refills its list in place on each detail load.
        mOrderHistoryAdapter = OrderHistoryAdapter(list, this)
        mOrderHistoryAdapter!!.setListener(this)
        rc_shop_list.layoutManager = LinearLayoutManager(this)
        rc_shop_list.adapter = mProductAdapter
        tv_tracking.click(this)
        // The listener added here is removed in onDestroy.
        tl_package .addOnTabSelectedListener(this)

        bt_confirm_all.click(this)
        tv_review_coupons.click(this)
        iv_delete.click(this)
        ll_order_info.click(this)
        tv_cancel_order.click(this)
        bt_track.click(this)
    }

    /**
     * Runs on first start, on new intents and on reload or try-again; each call shows loading and
     * re-requests the detail for the order number in the current intent.
     */
    override fun initData() {
        getStateLayout().showLoadingView()
        orderSn = intent.getStringExtra(ORDER_SN)
        isFromPush = intent.getBooleanExtra("from_push", false)

        // Without an order number no request is made and the loading view stays up.
        orderSn?.let {
            mOrderDetailActivityPresenter.getOrderDetailData(this, it, 1)
        }

        // Account info is parsed only once; later calls return here without re-reading it.
        mAccountInfo?.let { return }

        // JSON that fails to parse is only logged, leaving mAccountInfo null, and the contact-us
        // tap then does nothing.
        if (AppUtils.getAccountInfo().isNotEmpty()) {
            try {
                mAccountInfo = mGson.fromJson(AppUtils.getAccountInfo(), AccountInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so initData reads the new order_sn instead of the one that
        // first launched the screen.
        setIntent(intent)
        initData()
    }

    /**
     * The single-order overload only switches to the content view; nothing is filled from this
     * bean.
     */
    override fun onGetOrderDetailSuccess(data: OrderDetailBean) {
        getStateLayout().showSuccessView()
    }

    /**
     * Order matters: mOrderInfo is set first because later steps read it, and showOrderTip needs
     * the showAllReturn value from sureConfirmAndReturn.
     */
    override fun onGetOrderDetailSuccess(data: MultOrderDetailBean) {
        mOrderInfo = data
        showOrderHistory(data)
        sureConfirmAndReturn()
        setTabLayout(data)
        showOrderTip()
        showOrderInfo(data)
        getStateLayout().showSuccessView()
    }

    /**
     * Hides the bottom bar when none of its four buttons is visible, and shows it again as soon as
     * one is.
     */
    private fun showOrHideBottomContainer(){
        if (bt_confirm_all.visibility != View.VISIBLE && bt_review.visibility != View.VISIBLE && tv_pay.visibility != View.VISIBLE
            && bt_track.visibility != View.VISIBLE){
            bottom_container.visibility = View.GONE
        }else{
            bottom_container.visibility = View.VISIBLE
        }
    }

    /**
     * Flattens return goods into one mixed list: each return's flow entries, then its jump URL
     * string. For two returns with 2 and 1 flow entries the list is [f1, f2, url1, g1, url2].
     * onButtonClick casts a position to String and onItemClick casts it to OrderGood, so the
     * adapter must fire each only for matching entries.
     */
    private fun showOrderHistory(data: MultOrderDetailBean) {
        val list = ArrayList<Any>()
        data.returnGoods?.goods.orEmpty().forEach {
            it.flowId.forEach { flow ->
                list.add(flow)
            }
            list.add(it.returnFlowJumpUrl)
        }
        // Refills the adapter's own list; notifyDataSetChanged is called only when the history tab
        // is selected.
        mOrderHistoryAdapter!!.list.clear()
        mOrderHistoryAdapter!!.list.addAll(list)
    }

    /**
     * Any package with at least one good clears showAllReturn; an empty orderGoods leaves it
     * unchanged.
     */
    private fun sureConfirmAndReturn() {
        mOrderInfo!!.orderGoods.forEach {
            if (!it.goods.isNullOrEmpty()) {
                showAllReturn = false
            }
        }
    }

    /**
     * One tab per package, labelled through pkg_1 with a 1-based number (index 0 shows 1). A
     * history tab is added after them only when returns exist, so its position equals
     * orderGoods.size, the case onTabSelected sends to its else branch.
     */
    private fun setTabLayout(data: MultOrderDetailBean) {
        tl_package.visibility = View.VISIBLE
        tl_package.removeAllTabs()
        for (index in 0 until data.orderGoods.size) {
            val tab = tl_package.newTab()
            tab.text = String.format(getString(R.string.pkg_1), (index + 1))
            tl_package.addTab(tab)
        }
        if (data.returnGoods != null && data.returnGoods.goods.isNotEmpty()) {
            val tab = tl_package.newTab()
            tab.text = getString(R.string.return_history)
            tl_package.addTab(tab)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showOrderInfo(data: MultOrderDetailBean) {
        // Both titles are formatted with an empty argument, so only the label part shows; the
        // values go into their own views.
        tv_order_title.text = String.format(resources.getString(R.string.order_num_id), "")
        tv_date_title.text = String.format(resources.getString(R.string.order_date), "")
        tv_order_sn.text = data.orderDetail.orderSn
        tv_order_date.text = data.orderDetail.orderDate
        showAddress(data.shippingAddress)
        tv_order_payment_value.text = data.orderDetail.paymentMethod
        // For example, method "Express" with fee "10" shows "Express (10)".
        tv_order_shipping_value.text = data.orderDetail.shippingMethod + " (" + data.orderDetail.shippingFee + ")"
        tv_order_email_value.text = data.orderDetail.email
        // A goodsTotalNum of 1 picks the singular item string, 2 or more the plural, placed inside
        // parentheses after the subtotal label.
        tv_sub_total.text = resources.getString(R.string.sub_total) + '('+data.orderDetail.goodsTotalNum.toString() + getString(
            if (data.orderDetail.goodsTotalNum > 1) R.string.items else R.string.item) + ")"
        tv_sub_total_value.text = data.orderDetail.goodsAmount
        tv_ship_charge_value.text = data.orderDetail.shippingFee
        tv_coupon_price_value.text = data.orderDetail.couponAmount
        tv_total_price_value.text = data.orderDetail.orderAmount
        //payInfo
        showPayInfo(data)

        if (data.bannerMsg.isNotEmpty()) {
            ll_state_container.visibility = View.VISIBLE
            tv_state.text = data.bannerMsg
        } else {
            ll_state_container.visibility = View.GONE
        }
    }

    private fun showOrderTip() {
        // With the return button off, cancel shows only if every package has status 4 or 2 and
        // orderCancelStatus is 0; an empty orderGoods counts as all matching. With it on, return
        // shows only if some package has goods.
        if (!mOrderInfo!!.isShowReturnButton) {
            tv_return.visibility = View.GONE
            var allSurce = true
            mOrderInfo!!.orderGoods.forEach {
                if (it.orderStatusNumber != 4 && it.orderStatusNumber != 2) {
                    allSurce = false
                }
            }
            if (allSurce) {
                tv_cancel_order.visibility = if (mOrderInfo!!.orderDetail.orderCancelStatus == 0) View.VISIBLE else View.GONE
            } else {
                tv_cancel_order.visibility = View.GONE
            }

        } else {
            if (!showAllReturn)
                tv_return.visibility = View.VISIBLE
            else
                tv_return.visibility = View.GONE
        }

        // The exchange button and its separator always toggle together.
        if (mOrderInfo!!.isShowExchangeButton) {
            tv_exchange.visibility = View.VISIBLE
            exchange_seprator.visibility = View.VISIBLE
        } else {
            tv_exchange.visibility = View.GONE
            exchange_seprator.visibility = View.GONE
        }
    }

    /**
     * Joins the address parts with " ,", using empty text for a missing city or province.
     */
    private fun showAddress(data: ShippingAddress1) {
        tv_name.text = data.consignee
        tv_number.text = data.tel
        tv_city.text = data.address + " ," + data.signBuilding + " ," + data.houseNo + " ," + (data.cityText
            ?: "") + " ," + (data.provinceStr ?: "") + " ," + data.countryName + " ," + data.zipcode.toString()
        // Collapses a comma, any run of spaces, pipes or commas, and a second comma into one
        // comma. Address "Main", empty signBuilding and houseNo "5" give "Main , ,5", which
        // becomes "Main ,5".
        tv_city.text = tv_city.text.replace(",[\\s|,]*\\,".toRegex(), ",")
    }

    /**
     * Types 0 to 3 hide tv_pay. Types 1 and 2 show the ticket button, with different labels, only
     * when payHtml is present, and type 3 builds the bank-transfer rows. Any other type leaves
     * these views as they were.
     */
    private fun showPayInfo(data: MultOrderDetailBean) {
        when (data.orderPayInfo.type) {
            0 -> {
                tv_pay.visibility = View.GONE
            }
            1 -> {
                tv_pay.visibility = View.GONE
                if (!TextUtils.isEmpty(data.orderPayInfo.payHtml)) {
                    tv_get_ticket.text = resources.getString(R.string.Imprimir_boleto)
                    tv_get_ticket.visibility = View.VISIBLE
                }
            }
            2 -> {
                tv_pay.visibility = View.GONE
                if (!TextUtils.isEmpty(data.orderPayInfo.payHtml)) {
                    tv_get_ticket.text = resources.getString(R.string.get_oxxo_tickets)
                    tv_get_ticket.visibility = View.VISIBLE
                }
            }
            3 -> {
                tv_pay.visibility = View.GONE
                layout_order_bank_transfer.visibility = View.VISIBLE
                // Old rows are removed first, so a refresh does not append a second set.
                ll_bank_transfer_content.removeAllViews()
                data.orderPayInfo.bankTransferPayParams?.let {
                    var itemView = BankTransferItemView(this)
                    itemView.setAttrValue(resources.getString(R.string.account_holder), it.accountHolder)
                    ll_bank_transfer_content.addView(itemView)

                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(resources.getString(R.string.bank_transfer_bank), it.bank)
                    ll_bank_transfer_content.addView(itemView)

                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(resources.getString(R.string.bank_transfer_city), it.city)
                    ll_bank_transfer_content.addView(itemView)

                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(resources.getString(R.string.bank_transfer_account), it.bankAccountNumber)
                    ll_bank_transfer_content.addView(itemView)

                    // The IBAN row is added only when present; every other field always gets a
                    // row.
                    it.iban?.let { iban ->
                        itemView = BankTransferItemView(this)
                        itemView.setAttrValue(resources.getString(R.string.bank_transfer_iban), iban)
                        ll_bank_transfer_content.addView(itemView)
                    }

                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(resources.getString(R.string.bank_transfer_swift_code), it.swiftCode)
                    ll_bank_transfer_content.addView(itemView)

                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(resources.getString(R.string.bank_transfer_reference), it.paymentReference)
                    ll_bank_transfer_content.addView(itemView)

                    // Both tip texts embed the payment reference.
                    tv_bank_transfer_tip_1.text = String.format(resources.getString(R.string.bank_transfer_tip_1), it.paymentReference)
                    tv_bank_transfer_tip_2.text = String.format(resources.getString(R.string.bank_transfer_tip_2), it.paymentReference)
                }
            }
        }
    }

    override fun onGetOrderDetailError(msg: String) {
        getStateLayout().showErrorView()
    }

    override fun onGetBuyAgainSuccess(data: BuyAgainBean) {
        getStateLayout().showSuccessView()
        // Status 0 and 2 open the bag (2 also warns that some items are out of stock), 1 only
        // shows a toast; any other value just restores the content view.
        when (data.status) {
            0 -> {
                goToCart()
            }
            1 -> {
                showToast(resources.getString(R.string.all_items_out_of_stock))
            }
            2 -> {
                goToCart()
                showToast(resources.getString(R.string.some_items_out_of_stock))
            }
        }
    }

    /**
     * History rows call this; the entry at that position must be the URL string.
     */
    override fun onButtonClick(v: View?, position: Int) {
        val url = mOrderHistoryAdapter!!.list[position] as String
        this.jumpH5(this, url)
    }

    override fun onItemClick(v: View?, position: Int) {
        val obj = mOrderHistoryAdapter!!.list[position] as OrderGood
        // isRectangle is 1 when the thumbnail path contains "s330", otherwise 0.
        jumpNativeProduct(URLManager.getImageUrl(obj.goodsThumb), obj.goodsId, if (obj.goodsThumb.contains("s330")) 1 else 0)
    }

    private fun goToCart() {
        // The bag-refresh event is posted before MainActivity opens on the bag tab.
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        startActivity(Intent(this, MainActivity::class.java).apply {
            putExtra("TAG", "tag_fragment_bag")
        })
    }

    override fun onGetBuyAgainError(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    /**
     * Runs on the main thread; any other message text is ignored. It shows loading above the
     * content and re-requests the detail without re-reading the intent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOrderInfo(message: OrderRefreshEvent) {
        if (message.message == "Refresh_order_info") {
            getStateLayout().showLoadingViewAbove()
            orderSn?.let {
                mOrderDetailActivityPresenter.getOrderDetailData(this, it, 1)
            }
        }
    }

    override fun onTryAgain() {
        initData()
    }

    override fun onReload() {
        initData()
    }

    override fun initEvent() {
        ll_contact_us.click(this)

        tv_get_ticket.click(this)
        tv_pay.click(this)
        tv_get_ticket.click(this)
        bt_review.click(this)
        tv_return.click(this)
        tv_exchange.click(this)

        // Product rows open product detail using the same image-shape rule as onItemClick.
        mProductAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<OrderGood> {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, o: OrderGood, position: Int) {
                jumpNativeProduct(URLManager.getImageUrl(o.goodsThumb), o.goodsId, if (o.goodsThumb.contains("s330")) 1 else 0)
            }

            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, o: OrderGood, position: Int): Boolean {
                return false
            }
        })
    }

    /**
     * Callers pass goodsId as catId.
     */
    fun jumpNativeProduct(imageUrl: String, catId: String, isRectangle: Int) {
        val intent = Intent(this, ProductDetailActivity::class.java)
        intent.putExtra("image_url", imageUrl)
        intent.putExtra("cat_id", catId)
        intent.putExtra("isRectangle", isRectangle)
        startActivity(intent)

    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun initInjector(): OrderDetailActivityPresenter {
        // Builds the activity subcomponent, injects this activity and hands the injected presenter
        // to the base class.
        mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mOrderDetailActivityPresenter
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.activity_order_list_root, null) as ViewGroup
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_contact_us -> {
                // Contact opens only when the account info was parsed in initData.
                if (mAccountInfo != null) {
                    val intent = Intent(this, SupportActivity::class.java)
                    intent.putExtra("key_user_info", mAccountInfo as Parcelable)
                    startActivity(intent)
                }
            }
            R.id.bt_review -> {
                if (orderSn != null) {
                    AppUtils.jumpH5(this, "order_comment.php?order_sn=" + orderSn)
                }
            }

            // Both buttons go through goToPay, which chooses the destination by pay type.
            R.id.tv_pay, R.id.tv_get_ticket -> {
                mOrderInfo?.let {
                    goToPay(it)
                }

            }

            R.id.tv_return -> {
                if (mOrderInfo != null) {
                    // Returnable orders open the server's return URL; others get the policy dialog
                    // instead.
                    if (mOrderInfo!!.orderDetail.isCanReturnProduct) {
                        this.jumpH5(this, mOrderInfo!!.returnJumpUrl)
                    } else {
                        showTipsDialog()
                    }
                }
            }
            R.id.tv_exchange -> {
                this.jumpH5(this, getString(this, R.string.product_exchange_url))
            }

            R.id.tv_tracking -> {
                trackingOrderSn?.let {
                    TrackingActivity.start(this, it)
                }
            }

            R.id.bt_confirm_all -> {
                // The selected tab index picks the package; initPackageData makes this button
                // visible only on package tabs, and the bottom bar is hidden on the history tab.
                val orderGood = mOrderInfo!!.orderGoods[tl_package .selectedTabPosition]
                showConfirmDialog(orderGood.orderSn, false)
            }
            R.id.tv_review_coupons -> {
                if (orderSn != null) {
                    AppUtils.jumpH5(this, "order_comment.php?order_sn=" + orderSn)
                }
            }
            R.id.iv_delete -> {
                review_coupons_container.visibility = View.GONE
            }
            R.id.ll_order_info -> {
                // Toggles the details and turns the arrow from 0 to 180 degrees when opening and
                // back when closing.
                if (ll_info_container.visibility == View.GONE) {
                    ll_info_container.visibility = View.VISIBLE
                    startRotate(iv_order_hide, 0f, 180f)
                } else {
                    ll_info_container.visibility = View.GONE
                    startRotate(iv_order_hide, 180f, 0f)
                }
            }
            R.id.tv_cancel_order -> {
                // Loading is shown first; it is cleared by showSelectReasonDialog (from the cache
                // or the fetch) or by onGetCancelReasonFailed.
                getStateLayout().showLoadingViewAbove()

                mCancelReasonResponse
                    ?.let {
                        showSelectReasonDialog(it)
                    }
                    ?: mOrderDetailActivityPresenter.getCancelReson(this)
            }
            R.id.bt_track -> {
                trackingOrderSn?.let {
                    TrackingActivity.start(this, it)
                }
            }
        }
    }

    /**
     * Animates the view's rotation property over 200 ms; a null view is ignored.
     */
    private fun startRotate(view: View?, from: Float, to: Float) {
        view?.let {
            val objectAnimator = ObjectAnimator.ofFloat(it, "rotation", from, to)
            objectAnimator.duration = 200
            objectAnimator.start()
        }
    }

    /**
     * The confirm request is sent from the dialog's OnCancelListener, which also shows loading;
     * ConfirmCallBack only dismisses.
     */
    private fun showConfirmDialog(orderSn: String, isMainOrder: Boolean) {
        val dialog = ConfirmDialog.newInstance()
        dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                dialog.dismiss()
            }
        })
        dialog.setOnCancelListener(object : ConfirmDialog.OnCancelListener {
            override fun onCancel() {
                mOrderDetailActivityPresenter.confirmOrder(
                    this@MultOrderDetailActivity, orderSn, isMainOrder)
                dialog.dismiss()
                getStateLayout().showLoadingViewAbove()
            }
        })
        dialog.show(this, getString(R.string.confirm_msg), true,
                    true, getString(R.string.cancel), getString(R.string.confirm))
    }

    /**
     * A non-empty URL opens WebActivity, adding NEW_TASK only when the context is not an Activity.
     * A null or empty URL opens MainActivity on the native home tab with NEW_TASK.
     */
    fun jumpH5(context: Context, url: String?) {
        val intent: Intent
        if (url != null && url.isNotEmpty()) {
            intent = Intent(context, WebActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(Web.WEB_URL, url)
        } else {
            intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("TAG", "tag_fragment_home_native")
        }
        context.startActivity(intent)
    }

    private fun showTipsDialog() {
        val dialog = ConfirmDialog.newInstance()
        val returnPolicy = getString(R.string.return_policy)
        val contactUs = getString(R.string.contact_us)
        // The #1# and #2# placeholders become underlined links to the policy and contact URLs from
        // the current order.
        val tips = getString(this, R.string.product_return_notice)
            .replace("#1#", "<u><a href='" + mOrderInfo?.policyJumpUrl + "'>" + returnPolicy + "</a></u>", false)
            .replace("#2#", "<u><a href='" + mOrderInfo?.contactJumpUrl + "'>" + contactUs + "</a></u>", false)
        val ok = getString(R.string.ok)
        val title = getString(R.string.return_title)
        // Shows a single OK button; the second label is empty.
        dialog.show(this,
                    tips,
                    true, false, ok, "", title)
    }

    private fun goToPay(data: MultOrderDetailBean) {
        // Type 4 opens CreditPayActivity when creditCardParams.type is 7, otherwise the card URL
        // in the web screen with is_mexico true. Type 5 opens Google payment, and every other type
        // opens payHtml in the web screen.
        when (data.orderPayInfo.type) {
            4 -> {
                if (data.orderPayInfo.creditCardParams.type == 7) {     //使用原生下单页面
                    startActivity(Intent(this, CreditPayActivity::class.java).apply {
                        putExtra("order_sn", data.orderDetail.orderSn)
                        if (isFromPush) {
                            putExtra("from_push", true)
                        }
                    })
                } else {//或者使用H5界面下单，但统一走GET
                    goToH5Pay(data.orderPayInfo.creditCardParams.url, true)
                }
            }
            5 -> {
                val intent = Intent(this, GooglePaymentActivity::class.java)
                intent.putExtra("order_sn", data.orderDetail.orderSn)
                if (isFromPush) {
                    intent.putExtra("from_push", true)
                }
                startActivity(intent)
            }
            else -> goToH5Pay(data.orderPayInfo.payHtml, false)
        }

    }

    /**
     * Always loads with GET and a title bar; "from" is set to order_page.
     */
    private fun goToH5Pay(url: String?, isMexioCredit: Boolean) {
        startActivity(Intent(this, WebWithTitleBarActivity::class.java).apply {
            putExtra(Web.WEB_URL, url)
            putExtra(Web.WEB_METHOD, "GET")
            putExtra(Web.HAS_TITLE, true)
            putExtra("is_mexico", isMexioCredit)
            putExtra("from", "order_page")
            if (isFromPush) {
                putExtra("from_push", true)
            }
        })
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {

    }

    /**
     * Positions below orderGoods.size load package data. Any other position is handled as the
     * return-history tab, which swaps the list to the history adapter and hides the order and
     * bottom controls.
     */
    override fun onTabSelected(p0: TabLayout.Tab?) {
        // Package tabs share the same setup; only index 0 is split out, and it reads its tracking
        // number from element 0.
        when (p0!!.position) {
            0 -> {
                initPackageData(p0)
                rc_shop_list.adapter = mProductAdapter
                ll_tracking.visibility = View.VISIBLE
                ll_bottom_order.visibility = View.VISIBLE
                mProductAdapter!!.notifyDataSetChanged()
                trackingOrderSn = mOrderInfo?.orderGoods?.get(0)?.orderSn
            }
            in 1 until (mOrderInfo?.orderGoods?.size ?: 0) -> {
                ll_tracking.visibility = View.VISIBLE
                initPackageData(p0)
                rc_shop_list.adapter = mProductAdapter
                ll_bottom_order.visibility = View.VISIBLE
                mProductAdapter!!.notifyDataSetChanged()
                trackingOrderSn = mOrderInfo?.orderGoods?.get(p0.position)?.orderSn
            }
            else -> {
                bottom_container.visibility = View.GONE
                review_coupons_container.visibility = View.GONE
                ll_tracking.visibility = View.GONE
                ll_bottom_order.visibility = View.GONE
                rc_shop_list.adapter = mOrderHistoryAdapter
                mOrderHistoryAdapter!!.notifyDataSetChanged()
                bt_track.visibility = View.GONE
            }
        }
    }

    /**
     * Expects a package position below orderGoods.size. Status 3 shows tracking. A preview order
     * with status 3 or 5 also shows the review button, so status 3 with isPreview true shows both.
     */
    private fun initPackageData(p0: TabLayout.Tab) {
        tv_tracking.visibility = View.VISIBLE
        mOrderInfo?.let {

            val orderGood = it.orderGoods[p0.position]
            if (orderGood.orderStatusNumber == 3) {
                bt_track.visibility = View.VISIBLE
            } else {
                bt_track.visibility = View.GONE
            }
            if (it.orderDetail.isPreview && (it.orderGoods[p0.position].orderStatusNumber == 3 ||it.orderGoods[p0.position].orderStatusNumber == 5)) {
                review_coupons_container.visibility = View.VISIBLE
                bt_review.visibility = View.VISIBLE
            } else {
                bt_review.visibility = View.GONE
                review_coupons_container.visibility = View.GONE
            }

            // The package's goods replace the product list contents.
            mProductAdapter!!.connectUrl = it.contactJumpUrl
            mProductAdapter?.datas?.clear()
            mProductAdapter?.datas?.addAll(orderGood.goods)
            mProductAdapter?.notifyDataSetChanged()
            tv_order_status.text = orderGood.orderStatus.toString()
            // The colour comes from getStatusColor, keyed by the same status number.
            tv_order_status.setTextColor(resources.getColor(getStatusColor(orderGood.orderStatusNumber)))
            if (orderGood.isConfirm) {
                bt_confirm_all.visibility = View.VISIBLE
            } else {
                bt_confirm_all.visibility = View.GONE
            }
            // Runs last so it sees the confirm, review and track visibility just set.
            showOrHideBottomContainer()
        }
    }

    override fun onGetCancelReasonSuccess(response: CancelReasonResponse) {
        // Cached so later cancel taps skip the request.
        mCancelReasonResponse = response
        showSelectReasonDialog(response)
    }

    override fun onGetCancelReasonFailed(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    /**
     * The reason list is unpaid when the main order status is 1 and paid otherwise. The dialog
     * list and the intent use the same rule, so the index taken from the clicked view's tag refers
     * to the same list.
     */
    private fun showSelectReasonDialog(response: CancelReasonResponse) {
        val dialog = BottomDialog()
        dialog.setListener(object : BottomDialog.BottomButtonClickListener {
            override fun onBottomButtonClicked(v: View?) {
                startActivity(Intent(this@MultOrderDetailActivity, CancelOrderActivity::class.java).apply {
                    putExtra(CancelOrderActivity.KEY_ORDER_NUMBER, orderSn)
                    putParcelableArrayListExtra(CancelOrderActivity.KEY_CANCEL_REASON,
                        if (mOrderInfo!!.orderDetail.orderStatusNumber == 1) response.unpaid else response.paid)
                    putExtra(CancelOrderActivity.KEY_PHONE_NUMBER, "")
                    putExtra(CancelOrderActivity.KEY_PAYMENT, mOrderInfo!!.orderPayInfo.paymentId)
                    putExtra(CancelOrderActivity.KEY_SELECT, v!!.tag as Int)

                })
            }
        })
        dialog.arguments = Bundle().apply {
            putString("submit", getString(R.string.submit))
            putString("title", getString(R.string.select_reason))
            if (mOrderInfo!!.orderDetail.orderStatusNumber == 1) {
                putParcelableArrayList("array", response.unpaid)
            } else {
                putParcelableArrayList("array", response.paid)
            }
            // The dialog starts with "selected" set to -1.
            putInt("selected", -1)
        }
        // Clears the loading shown by the cancel tap before the dialog opens.
        getStateLayout().showSuccessView()
        dialog.show(supportFragmentManager, "paid_reason")

    }

    override fun cancelOrderSuccess(response: CancelOrderResponse) {
        getStateLayout().showSuccessView()
        // Posts the event refreshOrderInfo handles to reload this order.
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
    }

    override fun cancelOrderFailed(msg: String) {
        showToast(msg)
        getStateLayout().showSuccessView()
    }

    /**
     * After confirming, posts a refresh and opens the review page for the main order number.
     */
    override fun onConfirmSuccess(response: ConfirmOrderResponse) {
        getStateLayout().showSuccessView()
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        AppUtils.jumpH5(this, "order_comment.php?order_sn=" + orderSn)
    }

    override fun onConfirmError(msg: String) {
        getStateLayout().showSuccessView()
        showToast(msg)
    }

    override fun getOrderAddressSuccess(response: ShippingAddress) {

    }

    override fun getOrderAddressFailed(msg: String) {

    }

    override fun getOrderPaymentSuccess(response: PaymentResponse) {

    }

    override fun getOrderPaymentFailed(msg: String) {

    }

    override fun updateOrderPaymentSuccess(response: UpdatePaymentResponse) {

    }

    override fun updateOrderPaymentFailed(msg: String) {

    }
    override fun onDestroy() {
        // Detaches the tab listener before the activity is destroyed.
        tl_package .removeOnTabSelectedListener(this)
        super.onDestroy()
    }

    /**
     * Maps package status numbers to colours: 1 waiting pay, 2 cancel, 3 shipping, 4 process, 5
     * complete; any other value gets the default text colour.
     */
    private fun getStatusColor(orderStatusNumber: Int): Int {
        return when (orderStatusNumber) {
            1 -> R.color.order_waiting_pay_Color
            3 -> R.color.order_shipping_Color
            5 -> R.color.order_complete_Color
            4 -> R.color.order_process_Color
            2 -> R.color.order_cancel_Color
            else -> R.color.text_default_Color
        }
    }

    /**
     * Same status numbers mapped to lowercase names, with the literal text "null" for any other
     * value.
     */
    private fun getStatusName(orderStatusNumber: Int): String =
        when (orderStatusNumber) {
            1 -> "unpaid"
            3 -> "shipped"
            4 -> "processing"
            2 -> "cancelled"
            else -> "null"
        }


}
