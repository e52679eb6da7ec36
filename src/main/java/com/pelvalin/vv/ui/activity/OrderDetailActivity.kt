/*
 * Shows one order, fetched by its serial number, and lets the user pay, change the payment method
 * or address, cancel, confirm receipt, leave a review, track the parcel, and open products or
 * return flows. initData reads the intent extras and asks the injected presenter for the order.
 * The presenter answers through the View callbacks, and onGetOrderDetailSuccess stores the bean in
 * mOrderInfo and fills the layout through showOrderInfo, setTabLayout and showOrderHistory. Most
 * clicks go through onClick, which puts a loading overlay over the screen and calls a presenter
 * method; the matching success or failure callback then restores the success view. An
 * OrderRefreshEvent re-requests the order, and a Handler ticks a payment countdown once a second
 * for unpaid orders.
 */
package com.pelvalin.vv.ui.activity

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.pelvalin.base.utils.JsonUtils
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
import com.pelvalin.vv.google.EventData
import com.pelvalin.vv.handle.URLManager
import com.pelvalin.vv.mvp.contract.OrderDetailActivityContract
import com.pelvalin.vv.mvp.presenter.OrderDetailActivityPresenter
import com.pelvalin.vv.ui.adapter.OrderHistoryAdapter
import com.pelvalin.vv.ui.adapter.ProductItemAdapter
import com.pelvalin.vv.ui.dialog.BottomDialog
import com.pelvalin.vv.ui.dialog.BottomEditPaymentDialog
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.dialog.PayUnavailableDialog
import com.pelvalin.vv.ui.widget.BankTransferItemView
import com.pelvalin.vv.ui.widget.CustomRecyclerView
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils

import java.text.SimpleDateFormat
import java.util.ArrayList

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// Screen showing the details of a single order
class OrderDetailActivity : BaseStateMvpActivity<OrderDetailActivityPresenter>(),
    OrderDetailActivityContract.View, View.OnClickListener, StateLayout.OnReloadListener,
    PayUnavailableDialog.OnClickListener, TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>,
    OrderHistoryAdapter.OrderHistoryClickListener {


    /**
     * Filled by initInjector through the activity subcomponent. Every request in this class goes
     * through this instance, so it must be injected before initData or any click reads it.
     */
    @Inject
    lateinit var mOrderDetailActivityPresenter: OrderDetailActivityPresenter


    /**
     * Order serial number
     */
    private var orderSn: String? = null

    /**
     * Flag indicating whether the screen was opened from a push notification
     */
    private var isFromPush = false

    /**
     * Order details
     */
    private var mOrderInfo: MultOrderDetailBean? = null

    /**
     * User account information
     */
    private var mAccountInfo: AccountInfoBean? = null

    /**
     * Reasons for cancellation of the order
     */
    private var mCancelReasonResponse: CancelReasonResponse? = null


    /**
     * Holds a mixed list for the return-history tab: the flow entries of each returned good,
     * followed by that good's return URL as a String. onItemClick and onButtonClick cast entries
     * by position according to that layout.
     */
    private var mOrderHistoryAdapter: OrderHistoryAdapter? = null
    /**
     * Lists the goods of the package that is currently shown. It is put back on rc_shop_list when
     * tab 0 is selected, and it is refilled by showOrderInfo, initPackageData and the refresh
     * path.
     */
    private var mProductItemAdapter: ProductItemAdapter? = null

    /**
     * Layout holding every view that the findViewById calls in this class look up.
     */
    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_order_detail, null)
    }

    /**
     *  Initialize UI
     */
    override fun initView() {

        // Records a page-view analytics event under this name each time the screen is built.
        val event = Analytics.event
        EventData.eventType
        event.push("order_pageDetail_page")

        // A reload tap on the error view calls onReload, which reruns initData.
        stateLayout.setOnReloadListener(this)

        setupTitle(resources.getString(R.string.order_detail))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Starts empty and is filled only by showOrderHistory. The listener sends row clicks to
        // onItemClick and button clicks to onButtonClick.
        mOrderHistoryAdapter = OrderHistoryAdapter(ArrayList(), this)
        mOrderHistoryAdapter!!.setListener(this)

        // The edit icons, the review banner, its close button and the collapsible order-info
        // header all dispatch to onClick by view id.
        findViewById<ImageView>(R.id.iv_edit_payment).click(this)
        findViewById<ImageView>(R.id.iv_edit_address).click(this)
        findViewById<TextView>(R.id.tv_review_coupons).click(this)
        findViewById<ImageView>(R.id.iv_delete).click(this)
        findViewById<LinearLayout>(R.id.ll_order_info).click(this)
        // Changing the tab switches rc_shop_list between the package goods and the return history.
        findViewById<TabLayout>(R.id.tl_package).addOnTabSelectedListener(this)

        // showOrderInfo dereferences mProductItemAdapter with !!, so the adapter has to exist
        // before the first detail response arrives.
        initRecycler()
        findViewById<TextView>(R.id.tv_cancel_order).click(this)
        findViewById<TextView>(R.id.bt_track).click(this)


    }


    private fun initRecycler() {

        mProductItemAdapter = ProductItemAdapter(this)
        // Both tabs share this one RecyclerView; onTabSelected only swaps its adapter.
        findViewById<CustomRecyclerView>(R.id.rc_shop_list).layoutManager = LinearLayoutManager(this)
        findViewById<CustomRecyclerView>(R.id.rc_shop_list).adapter = mProductItemAdapter
    }

    /** Initialize the data
     *
     */
    override fun initData() {
        // Full-screen loading view, replaced by the success or error view when the detail request
        // answers.
        stateLayout.showLoadingView()
        val intent = intent
        // Without this extra, orderSn stays null, no request is sent and the loading view stays
        // up.
        orderSn = intent.getStringExtra(ORDER_SN)
        // Passed on as from_push to the payment screens that goToPay and goToH5Pay open.
        isFromPush = intent.getBooleanExtra("from_push", false)
        // Empties the goods list so items from a previous order do not remain while the new one
        // loads.
        mProductItemAdapter?.clearData()
        orderSn?.let {
            // Runs asynchronously; the result comes back in onGetOrderDetailSuccess or
            // onGetOrderDetailError.
            mOrderDetailActivityPresenter.getOrderDetailData(this, it, 1)
        }
        // The stored account JSON is parsed at most once per activity instance. The null check
        // skips parsing on later reloads and new intents.
        if (AppUtils.getAccountInfo().isNotEmpty() && mAccountInfo == null) {
            try {
                mAccountInfo = JsonUtils.fromJson(
                    AppUtils.getAccountInfo(),
                    AccountInfoBean::class.java
                )
            } catch (e: Exception) {
                // A parse failure leaves mAccountInfo null, and the contact-us click then does
                // nothing.
                e.printStackTrace()
            }

        }
    }

    /**
     * Lets the same instance show another order. Replacing the stored intent makes initData read
     * the new extras instead of the first ones.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initData()
    }

    // Remaining seconds of the payment countdown
    private var time: Int = -1
    // Handler for Timer
    @SuppressLint("HandlerLeak")
    private var mHandler: Handler? = object : Handler() {
        // Each tick shows the current value and then decrements it, so a countdown of 3 shows 3,
        // 2, 1 and 0, and then stops. Re-sending message 1 after 1000 ms gives one tick per
        // second.
        override fun handleMessage(msg: Message?) {
            findViewById<TextView>(R.id.tv_timer).text = format(time)
            time--
            if (time < 0) {
                // Drops any pending tick once the value passes zero, so nothing more is queued.
                this.removeCallbacksAndMessages(null)
            } else {
                this.sendEmptyMessageDelayed(1, 1000)
            }
        }
    }

    /**
     *  To format countdown time
     */
    fun format(time: Int): String {
        // Splits seconds into days, hours, minutes and seconds. For 90061, sec is 1, min is 1501 %
        // 60 = 1, hou is 25 % 24 = 1 and day is 1, which gives 1D 01:01:01. Days are not padded.
        val sec = "" + time % 60
        val min = "" + (time / 60 % 60)
        val hou = "" + (time / (60 * 60) % 24)
        val day = "" + (time / (60 * 60 * 24))
        return day + "D " + addZero(hou) + ":" + addZero(min) + ":" + addZero(sec)
    }

    /**
     * Left-pads a single character with 0, so 7 becomes 07 while 12 stays 12.
     */
    private fun addZero(str: String): String {
        var str = str
        if (str.length == 1) {
            str = "0$str"
        }
        return str
    }

    /**
     * Button rows hold the return-flow URL String that showOrderHistory places after each good's
     * flow entries, so this cast depends on that order.
     */
    override fun onButtonClick(v: View?, position: Int) {
        val url = mOrderHistoryAdapter!!.list[position] as String
        jumpH5(this, url)
    }

    /**
     * Item rows are cast to OrderGood. A thumbnail path that contains s330 sends isRectangle 1 to
     * the product page; any other path sends 0.
     */
    override fun onItemClick(v: View?, position: Int) {
        val good = mOrderHistoryAdapter!!.list[position] as OrderGood
        if (good != null) {
            jumpNativeProduct(
                URLManager.getImageUrl(good.goodsThumb), good.goodsId,
                if (good.goodsThumb.contains("s330")) 1 else 0
            )
        }
    }

    /** Format the order information
     */
    @SuppressLint("SetTextI18n")
    private fun showOrderInfo(data: MultOrderDetailBean) {
        // Status 1 is the only state that shows the countdown and the edit icons for payment and
        // address.
        if (data.orderDetail.orderStatusNumber == 1) {// unpaid
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data.orderDetail.orderDate)

            // A negative countdown from the server is clamped to 0, which hides the timer. A
            // positive value starts the first tick one second later.
            time = data.orderDetail.countdown
            time = Math.max(0, time)
            if (time > 0) {
                findViewById<TextView>(R.id.tv_timer).visibility = View.VISIBLE
                // Every load with a positive countdown queues a new tick chain, which is why
                // refreshOrderInfo clears pending messages before it requests the order again.
                mHandler?.sendEmptyMessageDelayed(1, 1000)
            } else {
                findViewById<TextView>(R.id.tv_timer).visibility = View.GONE
            }
            findViewById<LinearLayout>(R.id.ll_time_container).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit_payment).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_edit_address).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_time_container).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_edit_payment).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_edit_address).visibility = View.GONE
        }

        if (data.orderDetail.orderStatusNumber == 3) {// Shipped
            findViewById<TextView>(R.id.bt_track).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.bt_track).visibility = View.GONE
        }
        // The title strings are formatted with an empty argument; the order number and date go
        // into the views next to them.
        findViewById<TextView>(R.id.tv_order_title).text =
            String.format(resources.getString(R.string.order_num_id), "")
        findViewById<TextView>(R.id.tv_date_title).text =
            String.format(resources.getString(R.string.order_date), "")
        findViewById<TextView>(R.id.tv_order_sn).text = data.orderDetail.orderSn
        findViewById<TextView>(R.id.tv_order_date).text = data.orderDetail.orderDate
        // showAddress builds the address line and collapses empty parts.
        showAddress(data.shippingAddress)
        findViewById<TextView>(R.id.tv_order_payment_value).text = data.orderDetail.paymentMethod
        // Shown as the method name followed by the fee in parentheses.
        findViewById<TextView>(R.id.tv_order_shipping_value).text =
            data.orderDetail.shippingMethod + " (" + data.orderDetail.shippingFee + ")"
        findViewById<TextView>(R.id.tv_order_email_value).text = data.orderDetail.email
        findViewById<TextView>(R.id.tv_order_status).text = data.orderDetail.orderStatus.toString()

        // getStatusColor maps the status to a color resource; unknown statuses get the default
        // text color.
        findViewById<TextView>(R.id.tv_order_status).setTextColor(
            resources.getColor(
                getStatusColor(
                    data.orderDetail.orderStatusNumber
                )
            )
        )

        // orderGoods must hold at least one package, because index 0 is read here and again for
        // isConfirm. The other packages are shown only when their tab is selected.
        mProductItemAdapter!!.connectUrl = data.contactJumpUrl
        mProductItemAdapter?.clearData()
        mProductItemAdapter?.addDataAll(data.orderGoods[0].goods)
        mProductItemAdapter?.notifyDataSetChanged()

        // Builds the sub_total label, then in parentheses the item count and the item string. The
        // plural string is chosen only when goodsTotalNum is above 1, so 0 and 1 use
        // R.string.item.
        findViewById<TextView>(R.id.tv_sub_total).text =
            StringBuilder().append(resources.getString(R.string.sub_total))
                .append('(').append(data.orderDetail.goodsTotalNum.toString()).append(
                    getString(
                        if (data.orderDetail.goodsTotalNum > 1) R.string.items
                        else R.string.item
                    )
                )
                .append(")").toString()
        // Amounts are shown exactly as the server sends them; nothing is computed here.
        findViewById<TextView>(R.id.tv_sub_total_value).text = data.orderDetail.goodsAmount
        findViewById<TextView>(R.id.tv_ship_charge_value).text = data.orderDetail.shippingFee
        findViewById<TextView>(R.id.tv_coupon_price_value).text = data.orderDetail.couponAmount
        findViewById<TextView>(R.id.tv_total_price_value).text = data.orderDetail.orderAmount
        // isPreview controls both this review button and the review-coupon banner below.
        findViewById<TextView>(R.id.bt_review).visibility =
            if (data.orderDetail.isPreview) View.VISIBLE else View.GONE
        // The return and exchange buttons are only ever made visible, never hidden, so once shown
        // they stay visible across refreshes.
        if (data.isShowReturnButton) {
            findViewById<TextView>(R.id.ll_product_return).visibility = View.VISIBLE
        }
        if (data.isShowExchangeButton) {
            findViewById<TextView>(R.id.ll_product_exchange).visibility = View.VISIBLE
            findViewById<View>(R.id.exchange_seprator).visibility = View.VISIBLE
        }
        // The confirm-receipt button follows the isConfirm flag of the first package only.
        if (data.orderGoods[0].isConfirm) {
            findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_confirm).visibility = View.GONE
        }
        if (data.orderDetail.isPreview) {
            findViewById<LinearLayout>(R.id.review_coupons_container).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.review_coupons_container).visibility = View.GONE
        }
        // These run after the status checks above and can hide tv_pay or tv_cancel_order.
        // showOrHideBottomContainer later reads the resulting visibilities.
        showPayInfo(data)
        showOrderTip(data)
        // bannerMsg must not be null here. An empty message hides the state banner.
        if (data.bannerMsg!!.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_state_container).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_state).text = data.bannerMsg
        } else {
            findViewById<LinearLayout>(R.id.ll_state_container).visibility = View.GONE
        }
        if (data.orderDetail.orderStatusNumber == 3
            || data.orderDetail.orderStatusNumber == 5
        ) {// Shipped or complete
            findViewById<TextView>(R.id.tv_tracking).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_tracking).visibility = View.GONE
        }
        if (data.orderDetail.orderStatusNumber == 3) {// Shipped
            findViewById<TextView>(R.id.bt_track).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.bt_track).visibility = View.GONE
        }
    }

    /** Show order notice
     */
    private fun showOrderTip(data: MultOrderDetailBean) {
        // Sets the cancel button by status. Unpaid orders can always cancel. Cancelled orders also
        // hide the bottom bar. Processing orders can cancel unless orderCancelStatus is 1 or 2.
        // Every other status hides the button.
        when (data.orderDetail.orderStatusNumber) {
            1 -> { //unpaid
                findViewById<TextView>(R.id.tv_cancel_order).visibility = View.VISIBLE
            }
            2 -> { //Cancelled
                // showOrHideBottomContainer runs after this in onGetOrderDetailSuccess, and it
                // shows the bar again if any of its four buttons is visible.
                findViewById<LinearLayout>(R.id.bottom_container).visibility = View.GONE
                findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
            }
            4 -> { //processing
                if (data.orderDetail.orderCancelStatus != 1
                    && data.orderDetail.orderCancelStatus != 2
                ) {
                    findViewById<TextView>(R.id.tv_cancel_order).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
                }
            }
            else -> {
                findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
            }
        }
    }

    /***
     * Show shipping address details
     */
    private fun showAddress(data: ShippingAddress1) {
        findViewById<TextView>(R.id.tv_name).text = data.consignee
        findViewById<TextView>(R.id.tv_number).text = data.tel
        // The parts are joined with " ," and the regex then turns a comma, followed by any spaces,
        // pipes or commas and another comma, into a single comma. For example, Main St + an empty
        // building + 12 gives "Main St , ,12", which becomes "Main St ,12". A null city or
        // province is replaced by an empty string first.
        findViewById<TextView>(R.id.tv_city).text =
            (data.address + " ," + data.signBuilding + " ," + data.houseNo + " ," + (data.cityText
                ?: "") +
                    " ," + (data.provinceStr ?: "") + " ," + data.countryName + " ," + data.zipcode).replace(
                ",[\\s|,]*\\,".toRegex(), ","
            )
    }

    /**
     * Show information of payment
     */
    private fun showPayInfo(data: MultOrderDetailBean) {
        // Resets the payment views to their defaults (pay button shown, ticket and bank block
        // hidden) before the type branch adjusts them, so a refresh with another payment type
        // leaves no stale views.
        findViewById<TextView>(R.id.tv_get_ticket).visibility = View.GONE
        findViewById<View>(R.id.layout_order_bank_transfer).visibility = View.GONE
        findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
        // Unknown types keep the defaults set above, so tv_pay stays visible for them.
        when (data.orderPayInfo.type) {
            // Bank transfer
            3 -> {
                findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                findViewById<View>(R.id.layout_order_bank_transfer).visibility = View.VISIBLE
                // The rows are cleared first because every detail load appends them again.
                findViewById<LinearLayout>(R.id.ll_bank_transfer_content).removeAllViews()
                val bankTransferPayParams = data.orderPayInfo.bankTransferPayParams
                // When the bank parameters are null, the block is shown with no rows and its tips
                // are left unchanged.
                bankTransferPayParams?.let {
                    var itemView = BankTransferItemView(this)
                    itemView.setAttrValue(
                        resources.getString(R.string.account_holder),
                        bankTransferPayParams.accountHolder
                    )
                    findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(
                        resources.getString(R.string.bank_transfer_bank),
                        bankTransferPayParams.bank
                    )
                    findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(
                        resources.getString(R.string.bank_transfer_city),
                        bankTransferPayParams.city
                    )
                    findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(
                        resources.getString(R.string.bank_transfer_account),
                        bankTransferPayParams.bankAccountNumber
                    )
                    findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    // IBAN is the only optional row and is skipped when it is null.
                    val iban = bankTransferPayParams.iban
                    iban?.let {
                        itemView = BankTransferItemView(this)
                        itemView.setAttrValue(
                            resources.getString(R.string.bank_transfer_iban),
                            iban
                        )
                        findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    }
                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(
                        resources.getString(R.string.bank_transfer_swift_code),
                        bankTransferPayParams.swiftCode
                    )
                    findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    itemView = BankTransferItemView(this)
                    itemView.setAttrValue(
                        resources.getString(R.string.bank_transfer_reference),
                        bankTransferPayParams.paymentReference
                    )
                    findViewById<LinearLayout>(R.id.ll_bank_transfer_content).addView(itemView)
                    // Both tips insert the payment reference through a format placeholder in the
                    // string resource.
                    findViewById<TextView>(R.id.tv_bank_transfer_tip_1).text =
                        String.format(
                            resources.getString(R.string.bank_transfer_tip_1),
                            bankTransferPayParams.paymentReference
                        )
                    findViewById<TextView>(R.id.tv_bank_transfer_tip_2).text =
                        String.format(
                            resources.getString(R.string.bank_transfer_tip_2),
                            bankTransferPayParams.paymentReference
                        )
                }
            }

            // Boleto
            1 -> {
                findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                // The ticket button appears only when pay HTML is present. A tap on it takes the
                // same onClick path as tv_pay.
                if (!TextUtils.isEmpty(data.orderPayInfo.payHtml)) {
                    findViewById<TextView>(R.id.tv_get_ticket).text =
                        resources.getString(R.string.Imprimir_boleto)
                    findViewById<TextView>(R.id.tv_get_ticket).visibility = View.VISIBLE
                }
            }

            //OXXO
            2 -> {
                findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
                if (!TextUtils.isEmpty(data.orderPayInfo.payHtml)) {
                    findViewById<TextView>(R.id.tv_get_ticket).text =
                        resources.getString(R.string.get_oxxo_tickets)
                    findViewById<TextView>(R.id.tv_get_ticket).visibility = View.VISIBLE
                }
            }

            // No pay button
            0 -> findViewById<TextView>(R.id.tv_pay).visibility =
                View.GONE
            else -> {
            }
        }

    }

    /**
     * Position 0 restores the package goods and the tracking and bottom sections. Every other
     * position hides those sections and shows the return-history list.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab!!.position == 0) {
            initPackageData(tab)
            findViewById<CustomRecyclerView>(R.id.rc_shop_list).adapter = mProductItemAdapter
            mProductItemAdapter!!.notifyDataSetChanged()
            findViewById<LinearLayout>(R.id.ll_tracking).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_bottom_order).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_bottom_order).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_tracking).visibility = View.GONE
            findViewById<CustomRecyclerView>(R.id.rc_shop_list).adapter = mOrderHistoryAdapter
            mOrderHistoryAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onTabUnselected(p0: TabLayout.Tab?) {
    }

    override fun onTabReselected(p0: TabLayout.Tab?) {
    }


    /**
     * Reads the package at the tab's position, so it relies on setTabLayout adding the package
     * tabs in orderGoods order. It does nothing before mOrderInfo is set. Status text, color and
     * tracking controls come from that package's own status, not the order's.
     */
    private fun initPackageData(tab: TabLayout.Tab) {
        mOrderInfo?.let {
            val orderGood = it.orderGoods[tab.position]
            if (orderGood!!.orderStatusNumber == 3) {// Shipped
                findViewById<TextView>(R.id.bt_track).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.bt_track).visibility = View.GONE
            }

            if (it.orderGoods[tab.position].orderStatusNumber == 3
                || it.orderGoods[tab.position].orderStatusNumber == 5
            ) {// Shipped or complete
                findViewById<TextView>(R.id.tv_tracking).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_tracking).visibility = View.GONE
            }

            val multGood = it.orderGoods[tab.position]
            // Replaces the adapter contents in place through its datas list.
            mProductItemAdapter?.datas?.clear()
            mProductItemAdapter?.datas?.addAll(multGood.goods)
            mProductItemAdapter?.notifyDataSetChanged()

            findViewById<TextView>(R.id.tv_order_status).text = multGood!!.orderStatus.toString()

            findViewById<TextView>(R.id.tv_order_status).setTextColor(
                resources.getColor(
                    getStatusColor(
                        multGood.orderStatusNumber
                    )
                )
            )
        }
    }

    override
    /**
     * The reasons are kept in mCancelReasonResponse, so later cancel taps open the dialog without
     * another request.
     */
    fun onGetCancelReasonSuccess(response: CancelReasonResponse) {
        this.mCancelReasonResponse = response
        showSelectReasonDialog(response)
    }

    override
    fun onGetCancelReasonFailed(msg: String) {
        // Removes the overlay that the cancel tap put up before the toast is shown.
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     *  Show dialogue for cancellation of the order
     *
     * @param response
     */
    private fun showSelectReasonDialog(response: CancelReasonResponse) {
        // The dialog passes the index of the chosen reason as the tag of the clicked view.
        val dialog = BottomDialog()
        dialog.setListener(object : BottomDialog.BottomButtonClickListener {
            override fun onBottomButtonClicked(v: View?) {
                // Unpaid orders are cancelled directly with the key of the chosen unpaid reason.
                // Any other status opens CancelOrderActivity with the paid reason list, the chosen
                // index and the payment id.
                if (mOrderInfo!!.orderDetail.orderStatusNumber == 1) {
                    stateLayout.showLoadingViewAbove()
                    mOrderDetailActivityPresenter.cancelOrder(
                        orderSn!!,
                        response.unpaid[v!!.tag as Int].key.toString(), this@OrderDetailActivity
                    )
                } else {
                    val intent = Intent(
                        this@OrderDetailActivity,
                        CancelOrderActivity::class.java
                    )
                    intent.putExtra(CancelOrderActivity.KEY_ORDER_NUMBER, orderSn)
                    intent.putParcelableArrayListExtra(
                        CancelOrderActivity.KEY_CANCEL_REASON,
                        response.paid
                    )
                    intent.putExtra(CancelOrderActivity.KEY_PHONE_NUMBER, "")
                    intent.putExtra(CancelOrderActivity.KEY_SELECT, v!!.tag as Int)
                    intent.putExtra(
                        CancelOrderActivity.KEY_PAYMENT,
                        mOrderInfo!!.orderPayInfo.paymentId
                    )
                    startActivity(intent)
                }
            }
        })
        val args = Bundle()
        args.putString("submit", getString(R.string.submit))
        args.putString("title", getString(R.string.select_reason))

        // The list shown must be the one indexed in the click handler above, so both use the same
        // status test.
        if (mOrderInfo!!.orderDetail.orderStatusNumber == 1) {
            args.putParcelableArrayList("array", response.unpaid)
        } else {
            args.putParcelableArrayList("array", response.paid)
        }
        // Passes -1 as the selected index, the same value showEditPaymentDialog passes when the
        // current payment is not found.
        args.putInt("selected", -1)
        dialog.arguments = args
        // Removes the loading overlay from the cancel tap before the dialog appears.
        stateLayout.showSuccessView()
        dialog.show(supportFragmentManager, "unpaid_reason")
    }

    override
    fun onGetOrderDetailError(msg: String) {
        // The error view's reload calls onReload, which repeats initData.
        stateLayout.showErrorView()
    }

    override fun onGetBuyAgainSuccess(data: BuyAgainBean) {
        stateLayout.showSuccessView()
        // Status 0 opens the bag. Status 1 only warns that every item is out of stock. Status 2
        // opens the bag and warns that some items are out of stock. Any other value only clears
        // the loading view.
        when (data.status) {
            0 -> goToCart()
            1 -> showToast(resources.getString(R.string.all_items_out_of_stock))
            2 -> {
                goToCart()
                showToast(resources.getString(R.string.some_items_out_of_stock))
            }
        }
    }

    /**
     * Refresh the bag and open it on the main screen
     */
    private fun goToCart() {
        // The event goes out on the EventBus before MainActivity starts with a TAG extra that
        // names the bag fragment.
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("TAG", "tag_fragment_bag")
        startActivity(intent)
    }

    override fun onGetBuyAgainError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun onGetOrderDetailSuccess(data: MultOrderDetailBean) {

        // Split orders are handed to MultOrderDetailActivity with the same order number, and this
        // screen finishes without showing anything.
        if (data.orderDetail.isDisassemble) {
            val intent = Intent(this, MultOrderDetailActivity::class.java)
            intent.putExtra(ORDER_SN, data.orderDetail.orderSn)
            startActivity(intent)
            finish()
            return
        }

        // Stored before rendering because click handlers, dialogs and tab changes read mOrderInfo
        // later.
        mOrderInfo = data
        showOrderInfo(data)
        setTabLayout(data)
        showOrderHistory(data)
        // Must run after showOrderInfo and showPayInfo, because it reads the button visibilities
        // they set.
        showOrHideBottomContainer()
        stateLayout.showSuccessView()
    }

    /**
     *  Show the bottom container only when one of its buttons is visible
     */
    private fun showOrHideBottomContainer() {
        // The bar's visibility depends only on these four buttons: it is hidden when all four are
        // hidden.
        if (findViewById<TextView>(R.id.tv_confirm).visibility == View.VISIBLE
            || findViewById<TextView>(R.id.bt_review).visibility == View.VISIBLE
            || findViewById<TextView>(R.id.tv_pay).visibility == View.VISIBLE
            || findViewById<TextView>(R.id.bt_track).visibility == View.VISIBLE
        ) {
            findViewById<LinearLayout>(R.id.bottom_container).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.bottom_container).visibility = View.GONE
        }
    }

    /**
     * Set up the package tabs and the return history tab
     */
    private fun setTabLayout(data: MultOrderDetailBean) {

        val returnGoods = data.returnGoods
        val tabLayout = findViewById<TabLayout>(R.id.tl_package)


        // Tabs exist only when at least one good has been returned. Otherwise the tab bar is
        // hidden and only the first package is listed.
        if (returnGoods == null || returnGoods.goods.isEmpty()) {
            tabLayout.visibility = View.GONE
        } else {
            tabLayout.visibility = View.VISIBLE

            // Rebuilt on every load so refreshes do not duplicate tabs. Each package gets one tab
            // and a return-history tab comes last, so two packages give three tabs.
            tabLayout.removeAllTabs()
            val size = data.orderGoods.size
            for (i in 0 until size) {
                val tab = tabLayout.newTab()
                // Every package tab gets the same item_order label.
                tab.text = String.format(getString(R.string.item_order))
                // Adding the first tab to an empty TabLayout selects it, which calls onTabSelected
                // for position 0.
                tabLayout.addTab(tab)
            }
            val returnHistoryTab = tabLayout.newTab()
            returnHistoryTab.text = getString(R.string.return_history)
            tabLayout.addTab(returnHistoryTab)

        }
    }

    /**
     * Fill the return history list
     */
    private fun showOrderHistory(data: MultOrderDetailBean) {
        // Flattens the returns into one list. A good with flows f1 and f2 adds f1, f2 and then its
        // returnFlowJumpUrl. A null returnGoods gives an empty list.
        val result = ArrayList<Any>()
        for (good in data.returnGoods?.goods.orEmpty()) {
            for (orderHistory in good.flowId) {

                result.add(orderHistory)
            }
            result.add(good.returnFlowJumpUrl)
        }

        // Only the backing list changes here; notifyDataSetChanged runs when the history tab is
        // selected.
        mOrderHistoryAdapter!!.list.clear()
        mOrderHistoryAdapter!!.list.addAll(result)
    }


    /**
     * Stops the countdown and posts the refresh event, which refreshOrderInfo handles to reload
     * this order while the activity is subscribed.
     */
    override fun cancelOrderSuccess(response: CancelOrderResponse) {
        stateLayout.showSuccessView()
        mHandler!!.removeCallbacksAndMessages(null)
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
    }

    override fun cancelOrderFailed(msg: String) {
        showToast(msg)
        stateLayout.showSuccessView()
    }

    /**
     * Reached both from the pay button for payment id 190 and from the edit-payment icon;
     * editPaymentType records which one started it.
     */
    override fun getOrderPaymentSuccess(response: PaymentResponse) {
        showEditPaymentDialog(response)
    }

    override fun onSure() {
    }


    override fun onCancel() {

    }

    /**
     * 1 when the edit icon opens the payment dialog, 2 when the pay button opens it. A value of 2
     * adds is_apply_pay to the dialog arguments.
     */
    private var editPaymentType = 1

    /**
     *  Edit payment methods
     */
    private fun showEditPaymentDialog(response: PaymentResponse) {
        // Finds the position of the order's current payment among those offered, or -1 if it is
        // not offered, so any pick then counts as a change.
        var oldSelect = -1
        for (i in response.payments.indices) {
            if (response.payments[i].payment_id == mOrderInfo!!.orderPayInfo.paymentId) {
                oldSelect = i
                break
            }
        }
        val dialog = BottomEditPaymentDialog()
        dialog.setListener(object : BottomEditPaymentDialog.BottomButtonClickListener {
            override fun onBottomButtonClicked(v: View?) {
                // The tag holds the index of the chosen entry in response.payments.
                val select = v!!.tag as Int
                if (select != oldSelect) {// A different payment method was chosen
                    stateLayout.showLoadingViewAbove()
                    mOrderDetailActivityPresenter.updateOrderPayment(
                        orderSn!!,
                        response.payments[select].payment_id, this@OrderDetailActivity
                    )
                } else {
                    // Keeping the same method goes straight to payment with the stored order.
                    goToPay(mOrderInfo!!)
                }
            }
        })
        val args = Bundle()
        args.putString("submit", getString(R.string.pay))
        if (editPaymentType == 2) {
            args.putBoolean("is_apply_pay", true)
        }
        args.putString("title", getString(R.string.edit_payment))
        args.putParcelableArrayList("array", response.payments)
        args.putInt("selected", oldSelect)
        dialog.arguments = args
        stateLayout.showSuccessView()
        dialog.show(supportFragmentManager, "payment")
    }

    /**
     * Update payments
     */
    override fun updateOrderPaymentSuccess(response: UpdatePaymentResponse) {
        stateLayout.showSuccessView()
        // Other listeners are told to refresh, and the new payment info is written into mOrderInfo
        // so goToPay uses it at once.
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        val orderInfo = mOrderInfo!!
        orderInfo.orderPayInfo = response.payment
        // Payment id 220 skips the payment step and opens PaymentSuccessActivity with pay_status
        // 1; every other id goes on to goToPay.
        if (response.payment.paymentId == "220") {
            val intent = Intent(this, PaymentSuccessActivity::class.java)
            intent.putExtra("pay_order_sn", orderInfo.orderDetail.orderSn)
            intent.putExtra("pay_status", 1)
            startActivity(intent)
        } else {
            goToPay(orderInfo)
        }

    }

    override fun updateOrderPaymentFailed(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun getOrderPaymentFailed(msg: String) {
        showToast(msg)
        stateLayout.showSuccessView()
    }

    override fun getOrderAddressSuccess(response: ShippingAddress) {
        stateLayout.showSuccessView()
        // Opens the address editor with the current address and the order number; result_flag 6 is
        // passed as is.
        val intent = Intent(this, ShippingAddressActivity::class.java)

        intent.putExtra("result_flag", 6)
        intent.putExtra("ADDRESS", response)
        intent.putExtra("orderSn", orderSn)
        startActivity(intent)
    }

    /**
     * Get the status name for the given order status
     *
     * @param orderStatusNumber
     * @return
     */
    private fun getStatusName(orderStatusNumber: Int): String {
        return when (orderStatusNumber) {
            1 -> "unpaid"
            2 -> "cancelled"
            3 -> "shipped"
            4 -> "processing"
            5 -> "complete"
            else -> "null"
        }
    }

    /**
     * Get colors based on the order status
     *
     */
    private fun getStatusColor(orderStatusNumber: Int): Int {
        return when (orderStatusNumber) {
            1 -> R.color.order_waiting_pay_Color
            2 -> R.color.order_cancel_Color
            3 -> R.color.order_shipping_Color
            4 -> R.color.order_process_Color
            5 -> R.color.order_complete_Color
            else -> R.color.text_default_Color
        }
    }

    override fun getOrderAddressFailed(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * After receipt is confirmed, the order is refreshed. If the response carries an order number,
     * the comment page for it opens.
     */
    override fun onConfirmSuccess(response: ConfirmOrderResponse) {
        stateLayout.showSuccessView()
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        response.orderSn?.let {
            AppUtils.jumpH5(this, "order_comment.php?order_sn=$it")
        }
    }

    override
    fun onConfirmError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshOrderInfo(message: OrderRefreshEvent) {
        // Only the Refresh_order_info message reloads; the subscription delivers it on the main
        // thread. Clearing pending ticks first means the reloaded order starts just one new
        // countdown chain.
        if (message.message == "Refresh_order_info") {
            stateLayout.showLoadingViewAbove()
            mHandler?.removeCallbacksAndMessages(null)
            mProductItemAdapter?.clearData()
            orderSn?.let {
                mOrderDetailActivityPresenter.getOrderDetailData(this, it, 1)
            }
        }
    }

    /**
     * Both retry paths rerun all of initData, including the full-screen loading view.
     */
    override fun onTryAgain() {
        initData()
    }

    override fun onReload() {
        initData()
    }

    /**
     * These views are bound here, while the edit, cancel and track controls are bound in initView;
     * all of them go to onClick.
     */
    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_contact_us).click(this)
        findViewById<TextView>(R.id.tv_get_ticket).click(this)
        findViewById<TextView>(R.id.tv_tracking).click(this)
        findViewById<TextView>(R.id.tv_pay).click(this)
        findViewById<TextView>(R.id.tv_get_ticket).click(this)
        findViewById<TextView>(R.id.bt_review).click(this)
        findViewById<TextView>(R.id.ll_product_return).click(this)
        findViewById<TextView>(R.id.ll_product_exchange).click(this)
        findViewById<TextView>(R.id.tv_confirm).click(this)

        // Product rows open the native product page, with the same s330 thumbnail rule as the
        // history list.
        mProductItemAdapter?.setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener<OrderGood> {
            override fun onItemClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                item: OrderGood,
                position: Int
            ) {
                jumpNativeProduct(
                    URLManager.getImageUrl(item.goodsThumb), item.goodsId,
                    if (item.goodsThumb.contains("s330")) 1 else 0
                )
            }

            override fun onItemLongClick(
                view: View,
                holder: RecyclerView.ViewHolder,
                item: OrderGood,
                position: Int
            ): Boolean {
                return false
            }

        })
    }

    /**
     * Both callers pass the goods id as catId.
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

    /**
     * Builds a subcomponent from mainComponent and injects this activity. If mainComponent is
     * null, nothing is injected, and returning the lateinit presenter throws.
     */
    override fun initInjector(): OrderDetailActivityPresenter {
        mainComponent?.plus(
            ActivityModule(this)
        )?.inject(this)

        return mOrderDetailActivityPresenter
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.activity_order_list_root, null) as ViewGroup
    }

    override fun useDefaultToolBar(): Boolean = true


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_contact_us -> {// Contact us
                mAccountInfo?.let {
                    val intent = Intent(this, SupportActivity::class.java)
                    intent.putExtra("key_user_info", it)
                    startActivity(intent)
                }
            }
            // Payment id 190 first fetches the offered payments so the user picks one in the edit
            // dialog. Any other id pays directly with the stored order. Nothing happens before the
            // order has loaded.
            R.id.tv_pay, R.id.tv_get_ticket -> {// Pay
                mOrderInfo?.let {
                    if (it.orderPayInfo.paymentId == "190") {
                        stateLayout.showLoadingViewAbove()
                        editPaymentType = 2
                        mOrderDetailActivityPresenter.getOrderPayment(orderSn!!, this)
                    } else {
                        goToPay(it)
                    }
                }
            }
            R.id.tv_tracking, R.id.bt_track -> {//Logistics details
                // Opens tracking only after the order has loaded.
                if (mOrderInfo != null) TrackingActivity.start(
                    this,
                    mOrderInfo!!.orderDetail.orderSn
                )
            }
            R.id.bt_review -> {// comment
                orderSn?.let {
                    AppUtils.jumpH5(this, "order_comment.php?order_sn=$it")
                }
            }
            R.id.ll_product_return -> {// Product return
                mOrderInfo?.let {
                    jumpH5(this, it.returnJumpUrl)
                }
            }
            R.id.ll_product_exchange -> {// Product exchange
                jumpH5(
                    this,
                    getString(this, R.string.product_exchange_url)
                )
            }
            R.id.iv_edit_address -> {//  Edit address
                stateLayout.showLoadingViewAbove()
                // The overlay stays until getOrderAddressSuccess or getOrderAddressFailed answers.
                mOrderDetailActivityPresenter.getOrderAddress(this, orderSn!!)
            }
            R.id.tv_confirm -> {
                showConfirmDialog(true)
            }
            R.id.iv_edit_payment -> { // Edit Payments
                stateLayout.showLoadingViewAbove()
                editPaymentType = 1
                mOrderDetailActivityPresenter.getOrderPayment(orderSn!!, this)
            }
            R.id.tv_review_coupons -> {//Leave a Review
                orderSn?.let {
                    AppUtils.jumpH5(this, "order_comment.php?order_sn=$it")
                }
            }
            R.id.iv_delete -> {// close
                findViewById<LinearLayout>(R.id.review_coupons_container).visibility = View.GONE
            }
            // Toggles the info section and rotates the arrow between 0 and 180 degrees to match.
            R.id.ll_order_info -> {
                if (findViewById<LinearLayout>(R.id.ll_info_container).visibility == View.GONE) {
                    findViewById<LinearLayout>(R.id.ll_info_container).visibility = View.VISIBLE
                    startRotate(findViewById<ImageView>(R.id.iv_order_hide), 0f, 180f)
                } else {
                    findViewById<LinearLayout>(R.id.ll_info_container).visibility = View.GONE
                    startRotate(findViewById<ImageView>(R.id.iv_order_hide), 180f, 0f)
                }
            }
            R.id.tv_cancel_order -> {//Cancel the order
                // showSelectReasonDialog or onGetCancelReasonFailed removes this overlay. The
                // first tap fetches the reasons; later taps reuse the stored ones.
                stateLayout.showLoadingViewAbove()

                if (mCancelReasonResponse == null) {
                    mOrderDetailActivityPresenter.getCancelReson(this)
                } else {
                    showSelectReasonDialog(mCancelReasonResponse!!)
                }
            }
        }
    }

    /**
     * @param view
     * @param from  starting angle
     * @param to    end angle
     */
    private fun startRotate(view: View?, from: Float, to: Float) {
        if (view != null) {
            // Animates the rotation property of the view for 200 ms; a null view is ignored.
            val animator = ObjectAnimator.ofFloat(view, "rotation", from, to)
            animator.duration = 200
            animator.start()
        }
    }

    /**
     * Order confirmation
     */
    private fun showConfirmDialog(isMainOrder: Boolean) {
        val dialog = ConfirmDialog.newInstance()
        dialog.setConfirmCallBack(ShowConfirmDialogCallBack(dialog))
        // The confirm request is sent from the dialog's OnCancelListener.
        // ShowConfirmDialogCallBack.callBack only dismisses the dialog.
        dialog.setOnCancelListener(object : ConfirmDialog.OnCancelListener {
            override fun onCancel() {
                // isMainOrder is passed on unchanged; onClick always calls with true.
                mOrderDetailActivityPresenter.confirmOrder(
                    this@OrderDetailActivity,
                    this@OrderDetailActivity.orderSn!!,
                    isMainOrder
                )
                dialog.dismiss()
                this@OrderDetailActivity.stateLayout.showLoadingViewAbove()
            }
        })
        dialog.show(
            this,
            getString(R.string.confirm_msg),
            true, true,
            getString(R.string.cancel),
            getString(R.string.confirm)
        )
    }

    /**
     * Jumps to H5 page
     */
    fun jumpH5(context: Context, url: String?) {

        val intent: Intent

        // An empty or null URL opens the native home fragment in MainActivity instead of a web
        // page.
        if (url.isNullOrEmpty()) {  // If empty, jump to the main
            intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("TAG", "tag_fragment_home_native")

        } else {

            intent = Intent(context, WebActivity::class.java)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            intent.putExtra(Web.WEB_URL, url)
        }
        context.startActivity(intent)
    }

    class ShowConfirmDialogCallBack(private val dialog: ConfirmDialog) :
        ConfirmDialog.ConfirmCallBack {

        /**
         * The channel argument is not read.
         */
        override fun callBack(channel: String) {
            dialog.dismiss()
        }
    }

    /**
     * Show return policy and contact us
     */
    private fun showTipsDialog() {
        val dialog = ConfirmDialog.newInstance()
        var showMsg = getString(R.string.return_policy)//policy name
        var contactus = getString(R.string.contact_us)//contact us
        val notice = getString(this, R.string.product_return_notice)
        showMsg = notice.replace("#1#",
            "<u><a href='" + mOrderInfo?.policyJumpUrl + "'>" +
                    showMsg + "</a></u>"
        )
        showMsg = showMsg.replace("#2#",
            "<u><a href='" + mOrderInfo?.contactJumpUrl + "'>" + contactus +
                    "</a></u>"
        )
        dialog.show(
            this,
            showMsg,
            true,
            false,
            getString(R.string.ok),
            "",
            getString(R.string.return_title)
        )
    }


    private fun goToPay(data: MultOrderDetailBean) {
        // Type 4 cards open the native card screen when creditCardParams.type is 7; otherwise the
        // card URL loads in the web payment page with is_mexico true. Type 5 opens the Google
        // payment screen. Every other type loads payHtml with is_mexico false.
        when (data.orderPayInfo.type) {
            4 -> {
                if (data.orderPayInfo.creditCardParams.type == 7) {
                    val intent1 = Intent(this, CreditPayActivity::class.java)
                    intent1.putExtra("order_sn", data.orderDetail.orderSn)
                    if (isFromPush) {
                        intent1.putExtra("from_push", true)
                    }
                    startActivity(intent1)
                } else {
                    goToH5Pay(data.orderPayInfo.creditCardParams.url, true)
                }
            }

            5 -> {
                val intent1 = Intent(this, GooglePaymentActivity::class.java)
                intent1.putExtra("order_sn", data.orderDetail.orderSn)
                if (isFromPush) {
                    intent1.putExtra("from_push", true)
                }
                startActivity(intent1)
            }
            else -> {
                goToH5Pay(data.orderPayInfo.payHtml, false)
            }
        }
    }

    /**
     *  Jump to H5 pay
     *
     * @param paymentHtml
     */
    private fun goToH5Pay(paymentHtml: String, mx: Boolean) {
        val intent = Intent(this, WebWithTitleBarActivity::class.java)
        intent.putExtra(Web.WEB_URL, paymentHtml)
        // The payment page loads with GET, shows a title bar and is tagged with from=order_page.
        intent.putExtra(Web.WEB_METHOD, "GET")
        intent.putExtra(Web.HAS_TITLE, true)
        intent.putExtra("is_mexico", mx)
        intent.putExtra("from", "order_page")
        if (isFromPush) {
            intent.putExtra("from_push", true)
        }
        startActivity(intent)
    }

    override fun onGetOrderDetailSuccess(data: OrderDetailBean) {
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops pending countdown ticks so none reach the views after destruction; later
        // mHandler?. calls then do nothing.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
    }


    companion object {
        /**
         * Intent extra key for the order number; initData reads it and onGetOrderDetailSuccess
         * passes it on to MultOrderDetailActivity.
         */
        const val ORDER_SN = "order_sn"
    }
}
