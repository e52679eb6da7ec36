/*
 * Runs the checkout screen. It loads a checkout summary for an address and an optional order
 * number through the injected presenter, then fills the address, payment, delivery, coupon and
 * price sections from the CheckOutResultBean it receives. Delivery and payment choices are held as
 * list positions, which the two inner adapters read when binding rows. Every price change goes
 * back through showPrice, which parses server amounts using the response's currency rules. The
 * first valid coupon is checked automatically, and coupon results from the presenter or from
 * OrderCouponsActivity update the same fields. Pressing pay commits the order and, by the returned
 * type, opens a credit, Google payment or web payment screen; returning from web payment turns on
 * a back-press confirmation.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.adapter.MultiItemTypeAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.CheckCouponResultBean
import com.pelvalin.vv.bean.CheckOutResultBean
import com.pelvalin.vv.bean.CommitOrderResultBean
import com.pelvalin.vv.bean.CurrencyFormatRules
import com.pelvalin.vv.bean.DeliveryItemBean
import com.pelvalin.vv.bean.FinishSelfEvent
import com.pelvalin.vv.bean.NewOrderSnBean
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.ValidPayment
import com.pelvalin.vv.bean.event.ChooseAddressEvent
import com.pelvalin.vv.bean.event.MessageEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.mainComponent
import com.pelvalin.vv.google.Analytics
import com.pelvalin.vv.mvp.contract.PlaceOrderActivityContract
import com.pelvalin.vv.mvp.presenter.PlaceOrderActivityPresenter
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.dialog.DeliveryAndShippingDialog
import com.pelvalin.vv.ui.widget.CustomRecyclerView
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaceOrderActivity : BaseStateMvpActivity<PlaceOrderActivityPresenter>(), PlaceOrderActivityContract.View, View.OnClickListener, StateLayout.OnReloadListener, ConfirmDialog.ConfirmCallBack {

    /**
     * The two request codes tell apart the results handled in onActivityResult: coupon selection
     * versus return from the web payment page.
     */
    companion object {
        const val SELECT_COUPONS_REQUEST_CODE = 40001  //选择优惠券
        const val H5_PAY_REQUEST_CODE = 40002  //H5组件支付
    }

    /**
     * Coupon discount in the display currency, kept non-negative by Math.abs wherever it is set
     * from parsed text; 0.0 hides the coupon line in showPrice.
     */
    private var select_coupon_value = 0.0
    /**
     * Index into deliveryShipment of the chosen shipping method; both the delivery adapter's
     * checked row and the shipping charge in showPrice read it.
     */
    private var selectDeliveryPos = 0
    /**
     * Index of the chosen payment method, with -1 meaning none yet; the pay button refuses to
     * commit while it is negative.
     */
    private var selectPayPos = -1
    /**
     * Assigned in onPlaceOrderSuccess; showPrice, the adapters, coupon handling and the click
     * handlers read it, so they may only run after the first successful load.
     */
    lateinit var mCheckResultData: CheckOutResultBean
    private var mAccountInfo: AccountInfoBean? = null

    /**
     * Form body built on each pay click and posted to the web payment page; it stays null until
     * the pay button is pressed, and the web branch of onCommitOrderSuccess launches nothing
     * without it.
     */
    private var postParams: String? = null

    /**
     * Code of the coupon currently applied; it is sent with the order on commit (empty when null)
     * and matched in handleNewCouponData.
     */
    private var selectCouponCode: String? = null
    private var selectCouponName: String? = null

    private var mPaymentAdapter: PaymentAdapter? = null

    @Inject
    lateinit var mPlaceOrderActivityPresenter: PlaceOrderActivityPresenter

    /**
     * Turned on after returning from the web payment page, so that back asks before leaving.
     */
    private var isBackIntercept = false

    private var mDeliveryAdapter: DeliveryAdapter? = null

    private var confirmDialog = ConfirmDialog.newInstance()
    private var deliveryAndShippingDialog = DeliveryAndShippingDialog.newInstance()

    /**
     * Filled from the launching intent in initData; order_sn is later replaced by the result of
     * the presenter's getOrderSn.
     */
    private var address_id = ""
    private var country_id = ""
    private var order_sn = ""

    private var mGson = Gson()
    private var goodsIdStr = ""

    private var orderUcid = ""
    private var orderAmount = ""
    private var shippingFee = ""

    override fun getSuccessView(): View {
        return View.inflate(this, R.layout.activity_place_order, null)
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup {
        return inflater.inflate(R.layout.activity_order_list_root, null) as ViewGroup
    }

    override fun useDefaultToolBar(): Boolean {
        return true
    }

    override fun initView() {
        Analytics.getEvent().push("chekcout_page")

        stateLayout.showSuccessView()
        stateLayout.setOnReloadListener(this)


        setupTitle(resources.getString(R.string.secure_check_layout))
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.faq_2x)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initRecycler()

        // The "(-)" and "(+)" prefixes mark the coupon row as subtracted from, and shipping as
        // added to, the total computed in showPrice.
        findViewById<TextView>(R.id.tv_coupon_price).text = "(-)" + resources.getString(R.string.coupon_total_name)
        findViewById<TextView>(R.id.tv_ship_charge).text = "(+)" + resources.getString(R.string.ship_total_name)
    }


    /**
     * Binds one shipping option per row; the row at selectDeliveryPos is checked and bold, so
     * after the position changes the whole list is redrawn with notifyDataSetChanged.
     */
    inner class DeliveryAdapter(context: Context) : CommonAdapter<DeliveryItemBean>(context, R.layout.item_delivery) {

        override fun convert(holder: ViewHolder, item: DeliveryItemBean, position: Int) {
            holder.setChecked(R.id.ck_delivery, selectDeliveryPos == position)
            holder.setText(R.id.tv_delivery_name, item.sml_title)

            // Setting the default locale to US makes NumberFormat.getInstance() read "." as the
            // decimal point and "," as grouping, which is the form getFormatNum produces.
            Locale.setDefault(Locale.US)
            val doubleValue = NumberFormat.getInstance().parse(getFormatNum(item.shipping_cost, mCheckResultData.currencyFormateRules)).toDouble()

            // A cost above zero is shown in the currency format, anything else as the free string
            // followed by "! "; either way the option description follows in parentheses.
            holder.setText(R.id.tv_delivery_content, "${if (doubleValue > 0) {
                AppUtils.getNumFormat(doubleValue, mCheckResultData.currencyFormateRules)
            } else {
                resources.getString(R.string.free) + "! "
            }}" + "(${item.sml_desc})")
            holder.getView<TextView>(R.id.tv_delivery_name).setTypeface(null, if (selectDeliveryPos == position) Typeface.BOLD else Typeface.NORMAL)
            // The info icon opens the delivery dialog with this option's process and shipping
            // times.
            holder.setOnClickListener(R.id.iv_complain_icon, View.OnClickListener {
                deliveryAndShippingDialog.show(mContext, item.process_time, item.shipping_time)
            })
        }
    }

    /**
     * Binds payment methods from the list given in showPayMethods; checked and bold state follow
     * selectPayPos the same way the delivery rows do.
     */
    inner class PaymentAdapter(context: Context) : CommonAdapter<ValidPayment>(context, R.layout.item_valid_payment) {

        override fun convert(holder: ViewHolder, item: ValidPayment, position: Int) {
            holder.setChecked(R.id.ck_payment, selectPayPos == position)

            holder.getView<TextView>(R.id.tv_pay_name).setTypeface(null, if (selectPayPos == position) Typeface.BOLD else Typeface.NORMAL)

            holder.setText(R.id.tv_pay_name, item.payment_name)

            // The icon is looked up by drawable name. Code "PayPal" gives "pay_paypal"; a dotpay
            // code is further split by its display name, so a name containing "trustpay" gives
            // "pay_dotpay_trustpay".
            var payIconName = "pay_${item.payment_code.toLowerCase()}"
            if (item.payment_code.equals("dotpay", true)) {
                if (item.payment_name.contains("dotpay", true)) {
                    payIconName += "_dotpay"
                } else if (item.payment_name.contains("trustpay", true)) {
                    payIconName += "_trustpay"
                }
            }

            // Only PayPal rows show the info icon, which opens a notice in the shared
            // confirmDialog; other rows hide it explicitly because rows are recycled.
            if (item.payment_code.equals("paypal", true)) {
                holder.setVisible(R.id.iv_complain_icon, true)
                holder.setOnClickListener(R.id.iv_complain_icon, View.OnClickListener {
                    confirmDialog.show(mContext, resources.getString(R.string.if_you_dont_have_a_paypal), true, false, resources.getString(R.string.confirm), null)
                })
            } else {
                holder.setVisible(R.id.iv_complain_icon, false)
            }

            // getIdentifier returns 0 when no drawable has that name; getDrawable(0) then throws,
            // the catch swallows it, and the row shows no icon.
            val pay_icon_res = resources.getIdentifier(payIconName, "drawable", packageName)

            val payNameView = holder.getView<TextView>(R.id.tv_pay_name)
            try {
                payNameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resources.getDrawable(pay_icon_res), null)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Adapters are created here, before initEvent attaches click listeners to them and before any
     * data arrives.
     */
    private fun initRecycler() {
        mDeliveryAdapter = DeliveryAdapter(this)
        findViewById<CustomRecyclerView>(R.id.cr_delivery_method).layoutManager = LinearLayoutManager(this)
        findViewById<CustomRecyclerView>(R.id.cr_delivery_method).adapter = mDeliveryAdapter

        mPaymentAdapter = PaymentAdapter(this)
        findViewById<CustomRecyclerView>(R.id.cr_pay_method).layoutManager = LinearLayoutManager(this)
        findViewById<CustomRecyclerView>(R.id.cr_pay_method).adapter = mPaymentAdapter
    }

    /**
     * Missing extras become empty strings, and that is what getPlaceOrderData receives in that
     * case. The loading view stays until a presenter callback replaces it.
     */
    override fun initData() {
        val intent = intent

        address_id = intent.getStringExtra("address_id") ?: ""
        country_id = intent.getStringExtra("country_id") ?: ""
        order_sn = intent.getStringExtra("order_num") ?: ""
        goodsIdStr = intent.getStringExtra("goodsId") ?: ""

        stateLayout.showLoadingView()
        mPlaceOrderActivityPresenter.getPlaceOrderData(address_id, country_id, order_sn)

        // Account info is an optional JSON string; if it is empty or fails to parse, mAccountInfo
        // stays null and the FAQ button opens nothing.
        if (AppUtils.getAccountInfo().isNotEmpty()) {
            try {
                mAccountInfo = mGson.fromJson(AppUtils.getAccountInfo(), AccountInfoBean::class.java)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Both retry paths reload the checkout and post refresh messages so that other subscribers
     * update the bag and user info.
     */
    override fun onTryAgain() {
        initData()
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))

    }

    override fun onReload() {
        initData()
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))

    }

    override fun initEvent() {
        // Choosing a delivery method changes the shipping charge, so the total is recomputed from
        // the stored checkout data right after the list is redrawn.
        mDeliveryAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<DeliveryItemBean> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, o: DeliveryItemBean?, position: Int) {
                selectDeliveryPos = position
                mDeliveryAdapter?.notifyDataSetChanged()
                //处理 配送方式与优惠券的逻辑
                showPrice(mCheckResultData)
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, o: DeliveryItemBean?, position: Int): Boolean {

                return false
            }
        })

        // Payment choice affects no price, so only the list is redrawn.
        mPaymentAdapter?.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener<ValidPayment> {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, o: ValidPayment?, position: Int) {
                selectPayPos = position
                mPaymentAdapter?.notifyDataSetChanged()
            }

            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, o: ValidPayment?, position: Int): Boolean {

                return false
            }
        })


        // These views route to onClick; v_coupon_mask has no branch there, so taps on it are taken
        // and ignored.
        findViewById<ConstraintLayout>(R.id.cl_coupon).click(this)
        findViewById<TextView>(R.id.tv_pay_now).click(this)
        findViewById<LinearLayout>(R.id.ll_address_item).click(this)
        findViewById<View>(R.id.v_coupon_mask).click(this)
        findViewById<ImageView>(R.id.iv_right).click(this)

    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The subcomponent injects mPlaceOrderActivityPresenter into this activity before it is
     * returned to the base class.
     */
    override fun initInjector(): PlaceOrderActivityPresenter {
        mainComponent?.plus(ActivityModule(this))?.inject(this)
        return mPlaceOrderActivityPresenter
    }


    /**
     * Order matters here. mCheckResultData and select_coupon_value must be set, and
     * showDeliveryMethods must pick selectDeliveryPos, before showPrice reads them. showCoupons
     * may also start an asynchronous coupon check whose result calls showPrice again.
     */
    override fun onPlaceOrderSuccess(data: CheckOutResultBean) {
        stateLayout.showSuccessView()
        Locale.setDefault(Locale.US)
        mCheckResultData = data

        // An empty or missing exchange value counts as "0", so no coupon line appears.
        var _orderInfo_coupon_exchange: String =
                if (data.orderInfo.coupon_exchange.isNullOrEmpty()) {
                    "0"
                } else {
                    data.orderInfo.coupon_exchange!!.trim()
                }

        // Example with thousandsSep "." and decPoint ",": "-1.234,50" becomes "-1234.50", parses
        // to -1234.5 under the US locale, and is stored as 1234.5.
        select_coupon_value = Math.abs(DecimalFormat().parse(getFormatNum(_orderInfo_coupon_exchange, data.currencyFormateRules)).toDouble())

        showAddress(data.shippingAddress)
        showPayMethods(data.validPayment)
        showDeliveryMethods(data.deliveryShipment)
        showCoupons(data)
        showPrice(data)
    }

    /**
     * Bag and user info are refreshed first. The clear-cart code then shows a non-cancelable
     * dialog that closes the screen on confirm; any other code shows the message and closes at
     * once.
     */
    override fun onCartEmpty(code: Int, msg: String) {
        stateLayout.showSuccessView()
        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))


        if (code == BaseResponse.RESPONSE_NEED_CLEAR_CART) {
            var dialog = ConfirmDialog.newInstance()
            dialog.setCancelable(false)
            dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
                override fun callBack(channel: String) {
                    dialog.dismissAllowingStateLoss()
                    finish()
                }
            })
            dialog.show(this, resources.getString(R.string.exceed_max_stock), true, false, resources.getString(R.string.confirm), null)
        } else {
            showToast(msg)
            finish()
        }


    }

    /**
     * Shows a non-cancelable notice; confirming opens the order list and closes checkout.
     */
    override fun onOrderIsPayed(msg: String) {
        stateLayout.showSuccessView()
        var dialog = ConfirmDialog.newInstance()
        dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                startActivity(Intent(this@PlaceOrderActivity, OrderListActivity::class.java))
                finish()
            }
        })
        dialog.setCancelable(false)
        dialog.show(this, msg, true, false, resources.getString(R.string.ok), "")
    }

    /**
     * Confirming closes checkout and asks the bag to refresh.
     */
    override fun onOutOfStock(msg: String) {
        stateLayout.showSuccessView()
        var dialog = ConfirmDialog.newInstance()
        dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                finish()
                EventBus.getDefault().post(MessageEvent("Refresh_bag"))
            }
        })
        dialog.setCancelable(false)
        dialog.show(this, resources.getString(R.string.clear_out_of_stock), true, false, resources.getString(R.string.ok), "")
    }

    /**
     * Result of getOrderSn, which is called after returning from web payment; the back-press
     * confirmation uses this number to open the order detail.
     */
    override fun onGetOrderSnSuccess(data: NewOrderSnBean) {
        order_sn = data.orderSn
    }

    override fun onGetOrderSnError(msg: String) {
        //do nothing
    }

    /**
     * 此处是点击【确定】按钮回调
     */
    override fun callBack(channel: String) {
        // Opens the order list and closes checkout.
        startActivity(Intent(this, OrderListActivity::class.java))
        finish()
    }

    //设置价格部分
    private fun showPrice(data: CheckOutResultBean) {
        // Recomputes the whole price block from data plus the current selectDeliveryPos and
        // select_coupon_value; callers run it after any of these changes. The US locale is set
        // first because DecimalFormat() uses the default locale.
        Locale.setDefault(Locale.US)

        // The count label uses the plural string only when goods_number is above 1.
        findViewById<TextView>(R.id.tv_sub_total).text = resources.getString(R.string.sub_total) + "(${data.orderInfo.goods_number.toString()}${if (data.orderInfo.goods_number > 1) getString(R.string.items) else getString(R.string.item)})"

        // Both amounts are normalized by getFormatNum before parsing. The shipping cost comes from
        // the delivery option at selectDeliveryPos, which must be a valid index of
        // deliveryShipment.
        var subTotal = DecimalFormat().parse(getFormatNum(data.orderInfo.display_goods_amount_exchange, data.currencyFormateRules)).toDouble()
        /**快递费部门*/
        var shipCharge = DecimalFormat().parse(getFormatNum(data.deliveryShipment[selectDeliveryPos].shipping_cost, data.currencyFormateRules)).toDouble()


        findViewById<TextView>(R.id.tv_sub_total_value).text = AppUtils.getNumFormat(subTotal, data.currencyFormateRules)

        if (select_coupon_value > 0) {
            findViewById<LinearLayout>(R.id.ll_coupon_price).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_coupon_price_value).text = "-" + AppUtils.getNumFormat(select_coupon_value, data.currencyFormateRules)

        } else {
            findViewById<LinearLayout>(R.id.ll_coupon_price).visibility = View.GONE
        }


        // Zero or negative shipping shows the free string instead of an amount.
        findViewById<TextView>(R.id.tv_ship_charge_value).text = if (shipCharge > 0) {
            AppUtils.getNumFormat(shipCharge, data.currencyFormateRules)
        } else {
            resources.getString(R.string.free)
        }

        // Stored as Double text, so a subtotal of 20.0 is stored as "20.0".
        orderAmount = subTotal.toString()
        shippingFee = shipCharge.toString()


        // The total is subtotal plus shipping minus coupon, computed in BigDecimal and then
        // formatted: subtotal 20.0, shipping 5.0 and coupon 3.0 give 22.0. The bottom bar copies
        // the same text.
        findViewById<TextView>(R.id.tv_total_price_value).text = AppUtils.getNumFormat(BigDecimal(subTotal).add(BigDecimal(shipCharge))
                .subtract(BigDecimal(select_coupon_value.toString().trim())).toDouble(), data.currencyFormateRules)
        //设置保底部的总价
        findViewById<TextView>(R.id.tv_total_shop).text = findViewById<TextView>(R.id.tv_total_price_value).text

    }

    //去除千分位separate,以及小数点symbol,并过滤空格
    private fun getFormatNum(_data: String, _rules: CurrencyFormatRules): String {
        // The separators are handled in this order because removing thousandsSep after turning
        // decPoint into "." would also remove the decimal point when thousandsSep is ".". With
        // thousandsSep "." and decPoint ",", "1.234,56" gives "1234.56". Null or empty rules leave
        // the text unchanged.
        var num = _data.trim()
        num = if (_rules.thousandsSep == null || _rules.thousandsSep.isEmpty()) {
            num
        } else {
            num.replace(_rules.thousandsSep, "")
        }

        num = if (_rules.decPoint == null || _rules.decPoint.isEmpty()) {
            num
        } else {
            num.replace(_rules.decPoint, ".")

        }
        return num
    }


    //处理 可用优惠券
    private fun showCoupons(data: CheckOutResultBean) {
        Locale.setDefault(Locale.US)
        // The email line is filled first, because the early return below skips everything else.
        findViewById<TextView>(R.id.tv_user_email).text = String.format(resources.getString(R.string.your_email), data.shippingAddress.email)
        // When an existing order number is given and the order already carries a coupon, the mask
        // is shown and no coupon is checked.
        if (order_sn.isNotEmpty() && !TextUtils.isEmpty(data.orderInfo.coupon_code)) {
            findViewById<View>(R.id.v_coupon_mask).visibility = View.VISIBLE
            return
        }

        // A missing or empty coupon list shows the not-available label in the muted color.
        if (data.newCoupon == null || data.newCoupon.validCoupons.isEmpty()) {
            findViewById<TextView>(R.id.tv_coupon_value).text = resources.getString(R.string.not_available)
            findViewById<TextView>(R.id.tv_coupon_value).setTextColor(resources.getColor(R.color.original_price_color))
        } else {
            //执行检测优惠券
            if (data.newCoupon != null && !data.newCoupon.validCoupons.isEmpty()) {
                // The first valid coupon is applied automatically: its code and display value are
                // kept, and the check result arrives in onCheckCouponSuccess or
                // onCheckCouponError.
                selectCouponCode = data.newCoupon.validCoupons[0].code
                selectCouponName = data.newCoupon.validCoupons[0].valueDisplay
                stateLayout.showLoadingViewAbove()
                mPlaceOrderActivityPresenter.checkCoupon("check_coupon_code", data.newCoupon.validCoupons[0].code)
            }
        }
    }

    /**
     * 处理 配送方式
     */
    private fun showDeliveryMethods(data: List<DeliveryItemBean>) {
        // The first option with is_select 1 becomes the selection. If none is flagged,
        // selectDeliveryPos keeps its previous value, which is 0 initially or after an address
        // change.
        for ((index, deliveryItemBean) in data.withIndex()) {
            if (deliveryItemBean.is_select == 1) {
                selectDeliveryPos = index
                break
            }

        }
        mDeliveryAdapter?.clearData()
        mDeliveryAdapter?.addDataAll(data)
        mDeliveryAdapter?.notifyDataSetChanged()
    }

    /**
     * 处理 可用支付方式
     */
    private fun showPayMethods(data: List<ValidPayment>) {
        // The selection is searched in the filtered list. When no entry has is_select 1,
        // selectPayPos keeps its earlier value, which is -1 on the first load.
        var selectPayList = handlePayMethods(data)

        for ((index, validPayment) in selectPayList.withIndex()) {
            if (validPayment.is_select == 1) {
                selectPayPos = index
                break
            }

        }

        mPaymentAdapter?.clearData()
        mPaymentAdapter?.addDataAll(selectPayList)
        mPaymentAdapter?.notifyDataSetChanged()
    }

    /**
     *  GooglePlay没有GooglePay,GooglePlay的Icon不准备显示
     */
    private fun handlePayMethods(data: List<ValidPayment>): List<ValidPayment> {
        var selectPayList = data

        // Google Pay entries are dropped unless Play services report SUCCESS; otherwise the list
        // is returned as given.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this@PlaceOrderActivity) != ConnectionResult.SUCCESS) {

            selectPayList = data.filter { v ->
                !v.payment_code.equals("googlepay", true)

            }
        }
        return selectPayList
    }

    private fun showAddress(data: ShippingAddress) {
        // country must be non-null here. Parts are joined with " ," and the doubled separator left
        // by an empty part is collapsed: address "Main St", an empty sign_building and house_no
        // "5" give "Main St , ,5", which is shown as "Main St ,5".
        orderUcid = data.country!!
        findViewById<TextView>(R.id.tv_name).text = data.first_name + " " + data.last_name
        findViewById<TextView>(R.id.tv_number).text = data.tel
        var addressDetail = data.address + " ," + data.sign_building + " ," + data.house_no
        findViewById<TextView>(R.id.tv_address).text = addressDetail.replace(", ,", ",")
        findViewById<TextView>(R.id.tv_city).text = (data.city_text + " ," + data.province_text + " ," + data.country_name + " ," + data.zipcode).replace(", ,", ",")
    }


    /**
     * The error view's reload goes to onReload, which was registered in initView.
     */
    override fun onPlaceOrderError(msg: String) {
        stateLayout.showErrorView()
        showToast(msg)
    }

    /**
     * Used both for the presenter's check result and for coupons returned from
     * OrderCouponsActivity. The label shows the coupon name, or the code when the name is empty.
     */
    override fun onCheckCouponSuccess(data: CheckCouponResultBean) {
        stateLayout.showSuccessView()
        findViewById<TextView>(R.id.tv_coupon_value).text = if (!TextUtils.isEmpty(selectCouponName)) {
            selectCouponName
        } else {
            selectCouponCode
        }
        findViewById<TextView>(R.id.tv_coupon_value).setTextColor(resources.getColor(R.color.text_red_Color))

        Locale.setDefault(Locale.US)

        // bonus is parsed directly under the US locale, without getFormatNum, and its absolute
        // value replaces the discount before the totals are recomputed.
        select_coupon_value = Math.abs(DecimalFormat().parse(data.bonus!!.trim()).toDouble())
        showPrice(mCheckResultData)
        //校验优惠券的时候，需要把选中的优惠券 置为 1
        handleNewCouponData()
    }

    //选中的优惠券置为 1，其余置为 -1
    private fun handleNewCouponData() {
        // These flags travel with mCheckResultData.newCoupon into OrderCouponsActivity on the next
        // coupon click. When selectCouponCode is "" after a failure, no coupon with a non-empty
        // code is marked 1.
        mCheckResultData.newCoupon.validCoupons.forEachIndexed { index, couponInfo ->
            if (couponInfo.code == selectCouponCode) {
                couponInfo.is_select = 1
            } else {
                couponInfo.is_select = -1
            }

        }
    }

    /**
     * A failed check drops the coupon: an empty label, zero discount and an empty code, so the
     * commit sends no coupon and the total loses the discount.
     */
    override fun onCheckCouponError(msg: String) {
        stateLayout.showSuccessView()
        findViewById<TextView>(R.id.tv_coupon_value).text = ""
        select_coupon_value = 0.0
        selectCouponCode = ""
        showPrice(mCheckResultData)
        handleNewCouponData()
    }

    override fun onCommitOrderSuccess(data: CommitOrderResultBean) {
        stateLayout.showSuccessView()

        // After a commit with a discount the coupon mask is shown, as showCoupons does for an
        // order that already carries a coupon.
        if (select_coupon_value > 0) {
            findViewById<View>(R.id.v_coupon_mask).visibility = View.VISIBLE
        }

        EventBus.getDefault().post(MessageEvent("Refresh_bag"))
        EventBus.getDefault().post(MessageEvent("reload_userinfo"))

        // The returned type picks the payment path: 7 opens CreditPayActivity, 11 opens
        // GooglePaymentActivity, and anything else opens the web page. Type 11 launches only when
        // api_data, requestParams and order_sn are all present; otherwise nothing opens.
        if (data.type == 7) {
            //跳转创新的credit sdk
            data.api_data?.let {
                val intent = Intent(this, CreditPayActivity::class.java)
                intent.putExtra("order_sn", it.requestParams.order_sn)
                intent.putExtra("shipping_address", mCheckResultData.shippingAddress)
                startActivity(intent)
            }

        } else if (data.type == 11) {
            data.api_data?.let {

                it.requestParams?.let {
                    it.order_sn?.let {
                        val intent = Intent(this, GooglePaymentActivity::class.java)
                        intent.putExtra("order_sn", it)
                        startActivity(intent)
                    }

                }

            }
        } else {
            //h5
            if (postParams != null) {
                // The web page is loaded by POST with postParams. The payment code comes from
                // validPayment at selectPayPos, and payment_id "224" adds the is_mexico flag. Its
                // result returns under H5_PAY_REQUEST_CODE.
                val intent = Intent(this@PlaceOrderActivity, WebWithTitleBarActivity::class.java)
                intent.putExtra(Web.WEB_URL, data.h5_data.url)
                intent.putExtra(Web.WEB_POST_PARAMS, postParams)
                intent.putExtra(Web.WEB_METHOD, "POST")
                intent.putExtra(Web.HAS_TITLE, true)
                intent.putExtra("payment_code", mCheckResultData.validPayment[selectPayPos].payment_code)
                if (mCheckResultData.validPayment[selectPayPos].payment_id == "224") {
                    intent.putExtra("is_mexico", true)
                }
                startActivityForResult(intent, H5_PAY_REQUEST_CODE)
            }
        }
    }

    /**
     * Only the error view is shown; msg is not displayed.
     */
    override fun onCommitOrderError(msg: String) {
        stateLayout.showErrorView()
    }

    /**
     * 接收选择地址的结果
     * @param message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadWebview(message: ChooseAddressEvent) {
        // A new address can change the available methods, so both selections are reset to the
        // first entries and checkout is reloaded for that address with no order number.
        selectPayPos = 0
        selectDeliveryPos = 0
        stateLayout.showLoadingViewAbove()
        mPlaceOrderActivityPresenter.getPlaceOrderData(message.addressID, message.countryID, "")
    }


    /**
     * Lets another screen close checkout by posting a FinishSelfEvent with isFinish true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishSelf(message: FinishSelfEvent) {
        if (message.isFinish) finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_coupon -> {
                Analytics.getEvent().push("checkout_coupon_click")

                val intent = Intent(this, OrderCouponsActivity::class.java)
                intent.putExtra("coupon_data", mCheckResultData.newCoupon)
                startActivityForResult(intent, SELECT_COUPONS_REQUEST_CODE)
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_null)
            }
            R.id.tv_pay_now -> {  //确认下单
                Analytics.getEvent().push("checkout_placeorder_click")

                // With no payment chosen, the page scrolls to the payment section and nothing is
                // sent.
                if (selectPayPos < 0) {
                    showToast(resources.getString(R.string.please_select_pay_method))
                    findViewById<ScrollView>(R.id.sl_pay_root).smoothScrollTo(0, findViewById<View>(R.id.v_payment_top_line).bottom)
                    return
                }

                stateLayout.showLoadingViewAbove()

                // The same values go into postParams, kept for the web payment page, and into
                // commitOrder; pre_order_sn is sent empty in both. A null selectCouponCode becomes
                // "".
                val orderAddress = mCheckResultData.shippingAddress.address_id    //用户地址ID
                val orderDelivery = mCheckResultData.deliveryShipment[selectDeliveryPos].sm_id.toString()
                val orderPay = mCheckResultData.validPayment[selectPayPos].payment_id.toString()
                val orderCoupon = selectCouponCode ?: ""
                val orderTrackId = mCheckResultData.orderInfo.order_track_id

                postParams = "address_id=$orderAddress&shipping=$orderDelivery&payment_id=$orderPay&coupon_code=$orderCoupon" +
                        "&order_track_id=$orderTrackId" +
                        "&pre_order_sn="

                mPlaceOrderActivityPresenter.commitOrder(orderAddress!!, orderDelivery, orderPay, orderCoupon, orderTrackId, "")
            }
            R.id.ll_address_item -> {
                Analytics.getEvent().push("checkout_address_click")

                // Opens address selection in pay mode, passing the current address id.
                MyAddressActivity.starter(this, MyAddressActivity.TYPE_PAY, mCheckResultData.shippingAddress?.address_id)
            }

            R.id.iv_right -> {
                Analytics.getEvent().push("checkout_top_faq_click")
                // The FAQ link needs the account info parsed in initData; without it, the tap only
                // logs the analytics event.
                mAccountInfo?.let {
                    val intent = Intent(this@PlaceOrderActivity, WebActivity::class.java)
                    intent.putExtra(Web.WEB_URL, it.FaqUrl)
                    startActivity(intent)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SELECT_COUPONS_REQUEST_CODE -> {
                // A returned bean with code 0 is applied: its code, and its name when the code is
                // non-empty, replace the current ones, and it then goes through
                // onCheckCouponSuccess. Any other code clears the coupon. With no returned bean
                // nothing changes.
                var selectCouponResult: CheckCouponResultBean? = data?.getParcelableExtra("check_coupon_data")
                if (selectCouponResult != null) {
                    if (selectCouponResult.code == 0) {
                        if (!TextUtils.isEmpty(selectCouponResult.selectCouponCode)) {
                            this.selectCouponCode = selectCouponResult.selectCouponCode
                        }
                        if (!TextUtils.isEmpty(selectCouponResult.selectCouponCode)) {
                            this.selectCouponName = selectCouponResult.selectCouponName
                        }
                        onCheckCouponSuccess(selectCouponResult)
                    } else {
                        select_coupon_value = 0.0
                        this.selectCouponCode = ""
                        findViewById<TextView>(R.id.tv_coupon_value).text = ""
                        showPrice(mCheckResultData)
                    }
                    handleNewCouponData()
                }
            }
            // Returning from the web page, whatever the result code, turns on the back
            // confirmation and fetches the order number that confirmation needs.
            H5_PAY_REQUEST_CODE -> {
                isBackIntercept = true
                mPlaceOrderActivityPresenter.getOrderSn()
            }
            else -> {
            }
        }

    }

    /**
     * After web payment, back asks first; confirming opens that order's detail when an order
     * number is known, otherwise the order list. Without web payment, back behaves normally.
     */
    override fun onBackPressed() {
        if (isBackIntercept) {
            var confirmDialog = ConfirmDialog.newInstance()
            confirmDialog.setCancelOnTouchOutSide(false)
            confirmDialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
                override fun callBack(channel: String) {
                    if (!TextUtils.isEmpty(order_sn)) {
                        goToOrderDetail(order_sn)
                    } else {
                        goToOrderList()
                    }
                }
            })
            confirmDialog.show(this, resources.getString(R.string.you_want_to_cancel_pay),
                    true, true, resources.getString(R.string.yes).toUpperCase(), resources.getString(R.string.no).toUpperCase())
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Both helpers finish checkout after starting the next screen, so checkout leaves the back
     * stack.
     */
    private fun goToOrderDetail(order_sn: String) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("order_sn", order_sn)
        startActivity(intent)
        finish()
    }

    private fun goToOrderList() {
        startActivity(Intent(this, OrderListActivity::class.java))
        finish()
    }

}
