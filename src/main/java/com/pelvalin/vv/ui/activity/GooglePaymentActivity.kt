/*
 * Runs a Google Pay checkout for one order. It reads the order number from the launching intent,
 * loads the order's price breakdown through the presenter, and shows or hides the Google Pay
 * button depending on the wallet client's readiness answer. Tapping the button builds a payment
 * request from the order amount and currency, and the wallet's answer comes back through
 * onActivityResult. A gateway token is wrapped into a checkout body and sent through the
 * presenter. The checkout token is then used to fetch the payment result, which leads to the
 * success page, the order detail, or a waiting dialog. mOrderSn and mOrderInfo hold the shared
 * state, and paying is impossible until onGetOrderInfoSuccess has stored mOrderInfo.
 */
package com.pelvalin.vv.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.gson.Gson
import com.pelvalin.vv.R
import com.pelvalin.vv.base.constant.Web
import com.pelvalin.vv.base.mvpbase.BaseStateMvpActivity
import com.pelvalin.vv.bean.AccountInfoBean
import com.pelvalin.vv.bean.CheckOutComBean
import com.pelvalin.vv.bean.CreditPayDataBean
import com.pelvalin.vv.bean.FinishSelfEvent
import com.pelvalin.vv.bean.PayResultBean
import com.pelvalin.vv.bean.PaymentStatusBean
import com.pelvalin.vv.bean.event.OrderRefreshEvent
import com.pelvalin.vv.di.component.ActivityModule
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.expansion.getMainComponent
import com.pelvalin.vv.mvp.contract.GooglePaymentActivityContract
import com.pelvalin.vv.mvp.presenter.GooglePaymentActivityPresenter
import com.pelvalin.vv.ui.dialog.ConfirmDialog
import com.pelvalin.vv.ui.dialog.PaymentWaitingDialog
import com.pelvalin.vv.ui.widget.StateLayout
import com.pelvalin.vv.utils.AppUtils
import com.pelvalin.vv.wallet.PaymentsUtil

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class GooglePaymentActivity : BaseStateMvpActivity<GooglePaymentActivityPresenter>(), GooglePaymentActivityContract.View, View.OnClickListener, StateLayout.OnReloadListener {

    private var isReadyToPay = false

    @Inject
    lateinit var mGooglePaymentActivityPresenter: GooglePaymentActivityPresenter

    lateinit var mPaymentsClient: PaymentsClient

    /**
     * Created in initView and shown when the pay result status is 2; its confirm callback asks the
     * presenter for the payment status again.
     */
    private var mPaymentWaitingDialog: PaymentWaitingDialog? = null

    /**
     * Taken from the "order_sn" extra; while it is null, initData, the presenter callbacks and
     * both navigation helpers do nothing.
     */
    private var mOrderSn: String? = null

    private var isFromPush = false

    /**
     * Filled only by onGetOrderInfoSuccess; goToPay returns early while it is null.
     */
    private var mOrderInfo: CreditPayDataBean? = null

    private var mGson = Gson()

    override fun getSuccessView(): View = View.inflate(this, R.layout.activity_google_pay, null)

    override fun initView() {
        mOrderSn = intent.getStringExtra("order_sn")
        isFromPush = intent.getBooleanExtra("from_push", false)
        stateLayout.showLoadingViewAbove()
        stateLayout.setOnReloadListener(this)
        setupTitle(resources.getString(R.string.payment))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must be assigned before possiblyShowGooglePayButton, which calls isReadyToPay on this
        // lateinit client.
        mPaymentsClient = PaymentsUtil.createPaymentsClient(this)
        possiblyShowGooglePayButton()
        // initEvent attaches its confirm callback through a safe call, so the callback is
        // registered only if initView has already created the dialog.
        mPaymentWaitingDialog = PaymentWaitingDialog.newInstance()
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.question)
    }

    private fun possiblyShowGooglePayButton() {

        val isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest()
        // An empty readiness request skips the check, so the button keeps the visibility its
        // layout gives it.
        if (isReadyToPayJson.length() <= 0) {
            return
        }
        val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())

        if (request != null) {
            // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
            // OnCompleteListener to be triggered when the result of the call is known.
            val task = mPaymentsClient.isReadyToPay(request)
            task.addOnCompleteListener(this) { task ->
                try {
                    // A null task result counts as not ready because of the == true comparison; an
                    // ApiException leaves the button's visibility unchanged.
                    setGooglePayAvailable(task.getResult(ApiException::class.java) == true)
                } catch (exception: ApiException) { // Error determining readiness to use Google Pay.
                }
            }
        }
    }

    private fun setGooglePayAvailable(available: Boolean) {

        findViewById<View>(R.id.googlepay_button).visibility =
            if (available) View.VISIBLE else View.GONE
    }

    /**
     * Copies five ready-made strings from order_info into the summary rows without any formatting
     * of its own.
     */
    private fun showPrice(data: CreditPayDataBean) {
        findViewById<TextView>(R.id.tv_order_id_value).text = data.order_info.orderSn
        findViewById<TextView>(R.id.tv_sub_total_value).text = data.order_info.goodsAmountExchange
        findViewById<TextView>(R.id.tv_ship_charge_value).text = data.order_info.shippingFeeExchange
        findViewById<TextView>(R.id.tv_coupon_price_value).text = data.order_info.bonusExchange
        findViewById<TextView>(R.id.tv_total_price_value).text = data.order_info.orderAmountExchange
    }

    /**
     * Also serves as the retry path for onTryAgain and onReload, re-fetching order info for the
     * same order number.
     */
    override fun initData() {
        mOrderSn?.let {
            mGooglePaymentActivityPresenter.getOrderInfo(it)
        }
    }

    override fun onTryAgain() {
        initData()
    }

    override fun onReload() {
        initData()
    }

    override fun initEvent() {
        findViewById<LinearLayout>(R.id.ll_contact_us).click(this)
        findViewById<View>(R.id.googlepay_button).click(this)
        mPaymentWaitingDialog?.setConfirmCallBack(object : PaymentWaitingDialog.ConfirmCallBack {
            override fun callBack() {
                mOrderSn?.let {
                    stateLayout.showLoadingViewAbove()
                    mGooglePaymentActivityPresenter.getPaymentStatus(it)
                }
            }
        })
    }

    /**
     * The mapping is inverted: status 0 opens the success page with pay_status 1 and status 1 with
     * pay_status 0. Status 2 shows the waiting dialog, and any other value only restores the
     * content view.
     */
    override fun onGetPayResultSuccess(data: PayResultBean) {
        stateLayout.showSuccessView()
        when (data.status) {
            0 -> goToPaySuccessPage(1)
            1 -> goToPaySuccessPage(0)
            2 -> mPaymentWaitingDialog?.show(this)
        }
    }

    /**
     * @param paymentStatus : 是否支付成功
     */
    private fun goToPaySuccessPage(paymentStatus: Int) {
        mOrderSn?.let {
            // Opens the success screen, then posts FinishSelfEvent(true) on the default bus, then
            // finishes this activity.
            val intent = Intent(this, PaymentSuccessActivity::class.java)
            intent.putExtra("pay_order_sn", mOrderSn)
            intent.putExtra("pay_status", paymentStatus)
            startActivity(intent)
            EventBus.getDefault().post(FinishSelfEvent(true))
            finish()
        }
    }

    override fun onGetPayResultError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * The loading view shown in handlePaymentSuccess stays up until the pay result callbacks
     * restore the content view.
     */
    override fun onCallCheckOutSuccess(data: CheckOutComBean) {
        // 调用checkout成功, 有token
        mOrderSn?.let {
            // 主动获取支付结果
            mGooglePaymentActivityPresenter.getPayResultData(it, data.token)
        }
    }

    override fun onCallCheckOutError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    /**
     * The message is ignored; the error view's reload calls onReload, which fetches the order
     * again.
     */
    override fun onGetOrderInfoError(msg: String) {
        stateLayout.showErrorView()
    }

    override fun onGetOrderInfoSuccess(data: CreditPayDataBean) {
        stateLayout.showSuccessView()
        mOrderInfo = data
        showPrice(data)
    }

    override fun onGetPaymentStatusSuccess(data: PaymentStatusBean) {
        stateLayout.showSuccessView()
        // For example, payStatus 2 opens the success page with 1, payStatus 0 opens it with 0, and
        // payStatus 1 opens the order detail instead. Other values only restore the content view.
        when (data.payStatus) {
            0, 2 ->
                goToPaySuccessPage(if (data.payStatus == 2) 1 else 0)
            1 -> mOrderSn?.let {
                goToOrderDetail(
                    it
                )
            }
        }

    }

    private fun goToOrderDetail(order_sn: String) {
        val intent = Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("order_sn", order_sn)
        startActivity(intent)
        EventBus.getDefault().post(FinishSelfEvent(true))
        finish()
    }

    override fun onGetPaymentStatusError(msg: String) {
        stateLayout.showSuccessView()
        showToast(msg)
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun initInjector(): GooglePaymentActivityPresenter {
        // Injection must run before the presenter is returned, because
        // mGooglePaymentActivityPresenter is lateinit and would throw if it were read first.
        getMainComponent().plus(ActivityModule(this)).inject(this)
        return mGooglePaymentActivityPresenter
    }

    override fun onCreateToolbarLayout(inflater: LayoutInflater): ViewGroup = inflater.inflate(R.layout.activity_order_list_root, null) as ViewGroup

    override fun onClick(v: View?) {
        when (v?.id) {
            com.chicseven.vv.R.id.ll_contact_us -> {
                // The FAQ link is read by parsing the stored account info JSON. If the info is
                // empty, nothing happens. Any exception, including a JSON parse failure, is
                // printed and no page opens.
                if (AppUtils.accountInfo.isNotEmpty()) {
                    try {
                        val intent = Intent(this, WebActivity::class.java)
                        intent.putExtra(
                            Web.WEB_URL,
                            mGson.fromJson(AppUtils.accountInfo, AccountInfoBean::class.java).FaqUrl
                        )
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
            com.chicseven.vv.R.id.googlepay_button -> {
                goToPay()
            }
        }
    }

    private fun goToPay() {
        // Order info must have loaded, because the amount and currency come from it.
        if (null === mOrderInfo) {
            return
        }
        //防止重复点击
        findViewById<View>(R.id.googlepay_button).isClickable = false
        // Turns the amount into micros, for example 12.5 * 1000000 = 12500000. toLong drops any
        // fractional part of the product.
        val price = PaymentsUtil.microsToString(
            (
                    mOrderInfo!!.order_info.originOrderAmountExchange * 1000000
                    ).toLong()
        )
        Log.d("googlepay_price", mOrderInfo!!.order_info.originOrderAmountExchange.toString() + "====&===== " + price)
        val paymentDataRequestJson =
            PaymentsUtil.getPaymentDataRequest(price, mOrderInfo!!.order_info.currencyName)
        val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())

        // Since loadPaymentData may show the UI asking the user to select a payment method, we use
        // AutoResolveHelper to wait for the user interacting with it. Once completed,
        // onActivityResult will be called with the result.
        if (request != null) {
            // The wallet UI result arrives in onActivityResult under
            // LOAD_PAYMENT_DATA_REQUEST_CODE, which is also where the button becomes clickable
            // again.
            AutoResolveHelper.resolveTask(
                mPaymentsClient.loadPaymentData(request),
                this,
                LOAD_PAYMENT_DATA_REQUEST_CODE
            )
        }
    }

    /**
     * Back never leaves directly because super is not called. Confirming the dialog opens the
     * order detail when an order number exists and otherwise just finishes; declining stays on
     * this screen.
     */
    override fun onBackPressed() {
        val dialog = ConfirmDialog.newInstance()
        dialog.setCancelOnTouchOutSide(false)
        dialog.setConfirmCallBack(object : ConfirmDialog.ConfirmCallBack {
            override fun callBack(channel: String) {
                if (TextUtils.isEmpty(mOrderSn)) {
                    finish()
                } else {
                    goToOrderDetail(mOrderSn!!)
                }
            }
        })
        dialog.show(
            this,
            getString(R.string.you_want_to_cancel_pay),
            true,
            true,
            getString(R.string.yes).toUpperCase(),
            getString(R.string.no).toUpperCase()
        )
    }

    override fun onDestroy() {
        // Posted on every destroy, including after navigating to the success or order detail
        // screens.
        EventBus.getDefault().post(OrderRefreshEvent("Refresh_order_info"))
        super.onDestroy()
    }

    override fun useDefaultToolBar(): Boolean = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only this activity's wallet request code is handled, and super is not called. The button
        // is re-enabled after every result code for that request, including cancel.
        when (requestCode) {
            LOAD_PAYMENT_DATA_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // A null intent is replaced with an empty one; if no PaymentData can be
                        // read from it, nothing happens.
                        PaymentData.getFromIntent(data ?: Intent())?.let(::handlePaymentSuccess)
                    }
                    Activity.RESULT_CANCELED -> {
                        // 用户在加载支付UI时取消支付
                    }
                    AutoResolveHelper.RESULT_ERROR -> {
                        val status = AutoResolveHelper.getStatusFromIntent(data)
                        status?.let { handleError(it.statusCode) }
                    }
                    else -> {
                    }
                }
                // Re-enables the Google Pay payment button.
                findViewById<View>(R.id.googlepay_button).isClickable = true
            }
        }
    }

    /**
     * PaymentData response object contains the payment information, as well as any additional
     * requested information, such as billing and shipping address.
     *
     * @param paymentData A response object returned by Google after a payer approves payment.
     */
    fun handlePaymentSuccess(paymentData: PaymentData) {
        // A null JSON payload ends the method silently, with the loading view untouched.
        val paymentInformation: String = paymentData.toJson() ?: return

        val paymentMethodData: JSONObject
        try {
            paymentMethodData =
                JSONObject(paymentInformation).getJSONObject("paymentMethodData")

            // Only PAYMENT_GATEWAY tokenization continues to checkout; any other type falls
            // through without feedback.
            if (paymentMethodData.getJSONObject("tokenizationData")
                    .getString("type") == "PAYMENT_GATEWAY"
            ) {
                stateLayout.showLoadingViewAbove()
                mGooglePaymentActivityPresenter.getCheckOutComData(getCheckOutRequestBody(paymentMethodData))
            }
        } catch (e: JSONException) {
            Log.e("handlePaymentSuccess", "Error: $e")
        }
    }

    //构建给chechOut的json
    private fun getCheckOutRequestBody(paymentMethodData: JSONObject): JSONObject {
        // The token field is itself a JSON string and is parsed into a nested object under
        // "token_data". A parse failure throws a JSONException, which is caught and logged in
        // handlePaymentSuccess.
        return JSONObject().apply {
            put("type", "googlepay")
            put("token_data", JSONObject(paymentMethodData.getJSONObject("tokenizationData").getString("token")))
        }
    }

    /**
     * Receives the status code from AutoResolveHelper.RESULT_ERROR and only logs it; the user is
     * shown nothing.
     */
    fun handleError(statusCode: Int) {
        Log.w("loadPaymentData failed", "Error code: $statusCode")
    }

    companion object {
        /**
         * Passed to AutoResolveHelper.resolveTask and matched in onActivityResult to recognise the
         * wallet's result.
         */
        const val LOAD_PAYMENT_DATA_REQUEST_CODE = 991
    }
}
