/*
 * Shows a credit card payment form for one order and submits it through the injected presenter.
 * initData reads the order number, a push flag and a fallback shipping address from the launching
 * intent, then asks the presenter for payment data. The data callback fills in the accepted card
 * icons, the billing address and the price lines. On a pay tap the card number, secure code and
 * the expiry picked in the date picker are checked in order and sent along with the loaded order
 * number. The result callbacks either open a web page and post an order refresh, or show a dialog,
 * while stateLayout switches among loading, success and error views across these calls.
 */
package com.pelvalin.vv.ui.activity

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.google.android.flexbox.FlexboxLayoutManager
import com.pelvalin.datepicker.DatePickerPop
import com.pelvalin.recycler.adapter.CommonAdapter
import com.pelvalin.recycler.base.ViewHolder
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.CreditPayDataBean
import com.pelvalin.vv.bean.CreditPayResultBean
import com.pelvalin.vv.bean.FinishSelfEvent
import com.pelvalin.vv.bean.ShippingAddress
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.expansion.getWebViewUrl
import com.pelvalin.vv.mvp.contract.CreditPayActivityContract
import com.pelvalin.vv.mvp.presenter.CreditPayActivityPresenter
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.dialog.SecureCodeTipDialog
import com.pelvalin.vv.ui.widget.StateLayout
import kotlinx.android.synthetic.main.activity_credit_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 *  @description：信用卡支付页
 *  @class name：CreditPayActivity
 */
class CreditPayActivity : BaseStateMvpActivity<CreditPayActivityPresenter>(), DatePickerPop.OnDateSelectListener, CreditPayActivityContract.View, View.OnClickListener, StateLayout.OnReloadListener {

    /**
     * Comes from the "order_sn" extra and is empty when the extra is missing; empty skips loading
     * in initData and makes the back confirmation simply finish.
     */
    private var orderSn: String = ""
    /**
     * Read from the input fields on each pay tap, just before validation.
     */
    private var credit_number: String? = null
    private var security_code: String? = null
    /**
     * Set only in onSelect, so the expiry stays null, and payment is refused, until the user picks
     * a date.
     */
    private var expirydate_mm: String? = null
    private var expirydate_yy: String? = null
    private var mCardAdapter: CardAdapter? = null
    @Inject
    lateinit var mCreditPayActivityPresenter: CreditPayActivityPresenter
    /**
     * Built in initPopWindow; dispatchTouchEvent closes it on any touch while it is showing.
     */
    private var mDataPicker: DatePickerPop? = null
    private var mSecureCodeTipDialog: SecureCodeTipDialog? = null
    /**
     * Set by onCreditPaySuccess; while it is null a pay tap sends no request.
     */
    private var mCreditPayDataBean: CreditPayDataBean? = null
    /**
     * Used as the billing address only when the server returns an empty billing address list.
     */
    private var mShippingAddress: ShippingAddress? = null
    /**
     * The billing address on screen; it is handed to the address page and replaced by that page's
     * result.
     */
    private var mCurBillingAddress: ShippingAddress? = null
    /**
     * Passed on to the success web page as "from_push".
     */
    private var isFromPush: Boolean = false

    override fun getSuccessView(): View {
      return View.inflate(this, R.layout.activity_credit_pay, null)
    }

    override fun initView() {
        setupTitle(resources.getString(R.string.payment))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // 初始化信用卡图标列表
        initRecycler()
        // 初始化popWindow
        initPopWindow()
    }

    /**
     * Both retry paths rerun initData, which reads the intent extras again before reloading.
     */
    override fun onTryAgain() {
        // 加载数据
        initData()
    }

    override fun onReload() {
        // 加载数据
        initData()
    }

    private fun initPopWindow() {
        mDataPicker = DatePickerPop(this)
        mDataPicker?.setOnDateSelectListener(this)

        mSecureCodeTipDialog = SecureCodeTipDialog.newInstance()
    }

    private fun initRecycler() {
        mCardAdapter = CardAdapter(this)
        rc_card.layoutManager = FlexboxLayoutManager(this)
        rc_card.adapter = mCardAdapter
    }

    override fun initData() {
        orderSn = intent.getStringExtra("order_sn") ?: ""
        isFromPush = intent.getBooleanExtra("from_push", false)
        mShippingAddress = intent.getParcelableExtra<ShippingAddress>("shipping_address")

        // With no order number nothing is requested and stateLayout is not switched to loading.
        if (orderSn.isNotEmpty()) {
            // 显示加载动画
            stateLayout.showLoadingView()
            // 获取信用卡支付数据
            mCreditPayActivityPresenter.getCreditPayDat(this, orderSn)
        }
    }

    /***************************** EventBus *****************************/
    // 关闭当前页
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishSelf(message: FinishSelfEvent) {
        // An event with isFinish false is ignored.
        if (message.isFinish) {
            finish()
        }
    }

    override fun initEvent() {
        // 选择日期
        iv_select_data.setOnClickListener(this)
        // 安全码提示
        iv_secure_code_tip.setOnClickListener(this)
        // 地址容器
        ll_address_container.setOnClickListener(this)
        // 立即支付
        tv_pay_now.setOnClickListener(this)
        // 重试加载事件
        stateLayout.setOnReloadListener(this)

        // While focused, the secure code field is single-line and numeric with the keyboard shown;
        // on blur it switches back to a multi-line text flag.
        et_secure_code_input.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                et_secure_code_input.setSingleLine(true)
                et_secure_code_input.inputType = InputType.TYPE_CLASS_NUMBER
                showSoftKeyboard()
            } else {
                et_secure_code_input.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
                et_secure_code_input.setSingleLine(false)
            }
        }
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /***************************** presenter回调 *****************************/
    override fun initInjector(): CreditPayActivityPresenter {
        // Injection has to fill the lateinit presenter before it is returned, or reading it throws
        // UninitializedPropertyAccessException.
        getMainComponent()?.plus(ActivityModule(this))?.inject(this)
        return mCreditPayActivityPresenter
    }

    /**
     * P回调 信用卡支付数据
     */
    override fun onCreditPaySuccess(data: CreditPayDataBean) {
        stateLayout.showSuccessView()
        mCreditPayDataBean = data
        // adapter
        mCardAdapter?.addDataAll(data.acceptOpus)
        mCardAdapter?.notifyDataSetChanged()
        // 地址
        if (data.billingAddress.isNotEmpty()) {
            mCurBillingAddress = data.billingAddress[0]
            showAddress(data.billingAddress[0])
        } else if (mShippingAddress != null) {
            mCurBillingAddress = mShippingAddress
            showAddress(mShippingAddress!!)
        }
        // 价格
        showPrice(data)
    }

    override fun onCreditPayError(msg: String) {
        stateLayout.showErrorView()
        showToast(msg)
    }

    /**
     * P回调 信用卡支付结果
     */
    override fun onCreditPayResultSuccess(data: CreditPayResultBean) {
        // Clears the loading overlay that the pay tap put above the form.
        stateLayout.showSuccessView()

        // Only payment code 0 counts as success; any other code shows the server message in a
        // dialog.
        if (data.paymentCode == 0) {
            // 信用卡支付成功
            val intent = Intent(this, WebWithTitleBarActivity::class.java)
            intent.putExtra(Web.WEB_URL, data.url)
            // 告诉跳转H5页面的类型
            intent.putExtra("payment_code", "credit_pay_success")
            intent.putExtra("from_push", isFromPush)
            startActivity(intent)
            // 刷新订单信息
            EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        } else {
            val dialog = ConfirmDialog.newInstance()
            val string = resources.getString(R.string.online_form)
            // The lazy pattern replaces each ##...## pair on its own and drops the text between
            // the marks, e.g. "Fill ##x## in" becomes "Fill <u><a href='…'>online form
            // text</a></u> in", with the link built from data.url.
            val explainStr = data.message.replace("##(.*?)##".toRegex(), "<u><a href='${data.url.getWebViewUrl()}'>$string</a></u>")
            dialog.show(this, explainStr, true, false, resources.getString(R.string.ok), "")
        }
    }

    override fun onCreditPayResultError(msg: String) {
        // A failed payment brings back the form, not the error view, so the user can edit it and
        // pay again.
        stateLayout.showSuccessView()
        showToast(msg)
    }

    //显示价格
    private fun showPrice(data: CreditPayDataBean) {
        // E.g. order number 123 is shown as "NO.123".
        tv_order_num.text = "NO.${data.order_info.orderSn}"

        tv_sub_total_value.text = data.order_info.goodsAmountExchange
        tv_ship_charge_value.text = data.order_info.shippingFeeExchange
        tv_coupon_price_value.text = data.order_info.bonusExchange
        tv_total_price_value.text = data.order_info.orderAmountExchange

        // The bottom bar total copies the text already set on the total price line.
        tv_total_shop.text = tv_total_price_value.text
    }

    // 显示地址
    private fun showAddress(data: ShippingAddress) {
        tv_name.text = "${data.first_name} ${data.last_name}"
        tv_number.text = data.tel
        // Fields are joined with " ," as given, e.g. "1 Main St", "B", "3" gives "1 Main St ,B
        // ,3".
        tv_address.text = "${data.address} ,${data.sign_building} ,${data.house_no}"
        tv_city.text = "${data.city_text} ,${data.province_name} ,${data.country_name} ,${data.zipcode}"
    }

    override fun onClick(v: View?) {
        // The keyboard is hidden on every handled click, before the branch runs.
        hideSoftKeyboard()
        when (v?.id) {
            R.id.iv_select_data -> {
                // Guards against opening the picker again while it is already showing.
                if (mDataPicker?.isShowing != true) {
                    // 显示日期选择
                    mDataPicker?.showAtLocation(rl_root, Gravity.BOTTOM, 0, 0)
                }
            }
            R.id.iv_secure_code_tip -> mSecureCodeTipDialog?.show(this)
            // FLAG_BILLING is also the request code passed to the address page. The result check
            // below ignores it.
            R.id.ll_address_container -> if (mCurBillingAddress != null) {
                // 跳转到地址选择页面
                ShippingAddressActivity.start(this, mCurBillingAddress!!, ShippingAddressActivity.FLAG_BILLING)
            }
            R.id.tv_pay_now -> {
                credit_number = et_credit_input.getContent()
                security_code = et_secure_code_input.text.toString().trim()
                // Checks run in a fixed order (card number, expiry, secure code); the first
                // missing value shows a toast, scrolls the form and stops the payment.
                if (credit_number.isNullOrEmpty()) {
                    showToast(resources.getString(R.string.please_enter_card_number))
                    sl_root.smoothScrollTo(0, rc_card.bottom)
                    et_credit_input.requestFocus()
                    return
                } else if (expirydate_mm.isNullOrEmpty() || expirydate_yy.isNullOrEmpty()) {
                    showToast(resources.getString(R.string.please_enter_expire_date))
                    sl_root.smoothScrollTo(0, et_credit_input.bottom)
                    return
                } else if (security_code.isNullOrEmpty()) {
                    showToast(resources.getString(R.string.please_enter_secure_code))
                    sl_root.smoothScrollTo(0, et_credit_input.bottom)
                    et_secure_code_input.requestFocus()
                    return
                }

                // The overlay sits above the form and is cleared by either payment result
                // callback.
                stateLayout.showLoadingViewAbove()
                if (mCreditPayDataBean != null) {
                    // The order number comes from the loaded payment data, not from the intent
                    // extra.
                    mCreditPayActivityPresenter.getCreditPayResultData(this, mCreditPayDataBean!!.order_info.orderSn, credit_number!!, security_code!!, expirydate_mm!!, expirydate_yy!!)
                }
            }
        }
    }

    // 地址回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_CODE_ADDRESS from the address page counts, whatever the request code. A
        // missing ADDRESS extra sets the billing address to null, which leaves the old text on
        // screen but stops later address clicks.
        if (resultCode == ShippingAddressActivity.RESULT_CODE_ADDRESS) {
            mCurBillingAddress = data?.getParcelableExtra(ShippingAddressActivity.ADDRESS)
            if (mCurBillingAddress != null) {
                showAddress(mCurBillingAddress!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // popWidow关闭
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the picker is open, any touch only dismisses it and is consumed, so it never
        // reaches the views underneath.
        if (mDataPicker?.isShowing == true) {
            val mDismissContext = mDataPicker
            mDismissContext?.dismiss()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    // 手机自带返回键
    override fun onBackPressed() {
        hideSoftKeyboard()
        // 提示框
        val dialog = ConfirmDialog.newInstance()
        // The dialog can't be dismissed by tapping outside, so the user has to pick an answer.
        dialog.setCancelOnTouchOutSide(false)
        dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                // 是支付提示
                if (orderSn.isEmpty()) {
                    finish()
                } else {
                    goToOrderDetail(orderSn)
                }
            }
        })
        // The confirm button reads YES and the cancel button reads NO, both upper-cased.
        dialog.show(this, resources.getString(R.string.you_want_to_cancel_pay), true, true, resources.getString(R.string.yes).toUpperCase(), resources.getString(R.string.no).toUpperCase())
    }

    // 跳转到 订单详情
    private fun goToOrderDetail(order_sn: String) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("order_sn", order_sn)
        startActivity(intent)
        // 关闭确认支付页
        EventBus.getDefault().post(FinishSelfEvent(true))
        finish()
    }

    /***************************** 信用卡到期时间选择 *****************************/
    override fun onSelect(year: Int, month: Int) {
        // Values are stored without zero padding, e.g. month 3 is shown as "3/" plus the year and
        // sent as expiry month "3".
        tv_expire_date.text = "$month/$year"
        expirydate_mm = "$month"
        expirydate_yy = "$year"
    }

    /**
     * Only the final selection from onSelect is kept; changes while scrolling are ignored.
     */
    override fun onChange(year: Int, month: Int) {
    }

    /***************************** 信用卡图标适配器 *****************************/
    inner class CardAdapter(context: Context) : CommonAdapter<String>(context, R.layout.item_card) {

        /**
         * Turns each accepted card name into a drawable name by lower-casing it, e.g. "Abc" looks
         * up card_abc; getIdentifier returns 0 when no drawable has that name.
         */
        override fun convert(holder: ViewHolder, s: String, position: Int) {
            val id = s.toLowerCase()
            val imageId = ("card_$id")
            val resId = resources.getIdentifier(imageId, "drawable", mContext.packageName)
            holder.getView<ImageView>(R.id.iv_card_name).setImageResource(resId)
        }
    }

    /**
     * Makes the base activity supply the toolbar that setupTitle and the up button use in
     * initView.
     */
    override fun useDefaultToolBar(): Boolean {
        return true
    }
}
