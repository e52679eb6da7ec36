/*
 * Runs the payment screen's network calls and forwards each outcome to the attached view. Each
 * method builds a request body, subscribes to an HttpUtil call, and routes the result to the
 * matching success or error callback on the view. It then passes the subscription to bindToDestroy
 * with this presenter. getData and getNormalData replies hand the parsed bean straight to the
 * view. getBaseData replies arrive wrapped in a BaseResponse, whose code decides success.
 * Throwables reach the view as their message, or as an empty string when the message is null.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.CheckOutComBean
import com.pelvalin.vv.bean.CheckOutRequestBean
import com.pelvalin.vv.bean.CreditPayDataBean
import com.pelvalin.vv.bean.PayResultBean
import com.pelvalin.vv.bean.PaymentStatusBean
import com.pelvalin.vv.bean.body.GetCheckOutComBody
import com.pelvalin.vv.bean.body.InitCreditPayBody
import com.pelvalin.vv.bean.body.PaymentStatusBody
import com.pelvalin.vv.bean.body.TokenPaymentResultBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.GooglePaymentActivityContract

import javax.inject.Inject

import org.json.JSONObject

class GooglePaymentActivityPresenter @Inject constructor() : BasePresenter<GooglePaymentActivityContract.View>(), GooglePaymentActivityContract.Presenter {

    override fun getPaymentStatus(order_sn: String) {
        val cancel = HttpUtil.getData(PaymentStatusBody(order_sn), PaymentStatusBean::class.java)
                .subscribe({
                    it ->
                    mPresenterView?.onGetPaymentStatusSuccess(it)
                }, {
                    it ->
                    mPresenterView?.onGetPaymentStatusError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getPayResultData(order_sn: String, token:String) {
        // Any code other than RESPONSE_SUCCESS counts as a failure, and its msg goes to
        // onGetPayResultError. On success, data is asserted non-null before it reaches the view.
        val cancel = HttpUtil.getBaseData(TokenPaymentResultBody(order_sn, token),PayResultBean::class.java)
                .subscribe({ bean: BaseResponse<PayResultBean> ->
                    if (bean.code == BaseResponse.RESPONSE_SUCCESS) {
                        mPresenterView?.onGetPayResultSuccess(bean.data!!)
                    }else{
                        mPresenterView?.onGetPayResultError(bean.msg)
                    }
                }, {
                    mPresenterView!!.onGetPayResultError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getCheckOutComData(body: JSONObject) {
        // The incoming JSON is parsed again as a CheckOutRequestBean so that only its token_data
        // and type are forwarded. The cast assumes that JsonUtils returns that type.
        val checkBody = JsonUtils.fromJson(body.toString(), CheckOutRequestBean::class.java) as CheckOutRequestBean
        // The public key is a fixed string sent with every request, so changing it means editing
        // this call.
        val cancel = HttpUtil.getNormalData(GetCheckOutComBody("YOUR_CHECKOUT_PUBLIC_KEY", checkBody.token_data, checkBody.type), CheckOutComBean::class.java )
                .subscribe({
                    it ->
                    mPresenterView?.onCallCheckOutSuccess(it)
                }, {
                    it ->
                    mPresenterView?.onCallCheckOutError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }

    override fun getOrderInfo(order_sn: String) {
        val cancel = HttpUtil.getData(InitCreditPayBody(order_sn),CreditPayDataBean::class.java)
                .subscribe({ bean ->
                    mPresenterView!!.onGetOrderInfoSuccess(bean)
                }, {
                    mPresenterView!!.onGetOrderInfoError(it.message ?: "")
                })
        cancel.bindToDestroy(this)
    }


}
