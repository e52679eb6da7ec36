/*
 * Runs the network calls behind cancelling an order: uploading image files, submitting a ticket,
 * cancelling by order number with a reason, recording a cancel log, and cancelling through the ERP
 * path with optional bank details. Each method builds a request body, subscribes to the HttpUtil
 * call, and sends the view either a success callback or a failed callback. A failed callback
 * carries the server's msg or the thrown error's message, falling back to an empty string. Upload
 * and submit replies are judged by their error field and the cancel replies by their code field.
 * Every subscription is passed to bindToDestroy with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.utils.JsonUtils
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BankRequest
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.ConfirmOrderResponse
import com.pelvalin.vv.bean.SubmitTicketResponse
import com.pelvalin.vv.bean.UploadResponse
import com.pelvalin.vv.bean.body.CancelOrderBody
import com.pelvalin.vv.bean.body.CancelOrderByErpBody
import com.pelvalin.vv.bean.body.RecordOrderCancelBody
import com.pelvalin.vv.bean.body.SubmitTicketBody
import com.pelvalin.vv.bean.body.UploadBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.CancelOrderContract
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import javax.inject.Inject

class CancelOrderPresenter @Inject constructor() : CancelOrderContract.Presenter() {
    override fun upload(files: List<File>, activity: BaseActivity) {
        // Each file becomes one form part under the same field name fileList[], labelled image/png
        // whatever its actual content; an empty list sends no parts.
        val parts = mutableListOf<MultipartBody.Part>()
        files.forEach {
            val requestBody = RequestBody.create(MediaType.parse("image/png"), it)
            val part = MultipartBody.Part.createFormData("fileList[]", it.name, requestBody)
            parts.add(part)
        }
        // The parts go out with a fresh UploadBody, and the reply's error field decides the
        // outcome: 0 calls uploadSuccess, and any other value sends msg to uploadFailed.
        val subscribe = HttpUtil.uploadFile(UploadBody(), parts, UploadResponse::class.java)
            .subscribe({
                if (it.error == 0) {
                    mPresenterView.uploadSuccess(it)
                } else {
                    mPresenterView.uploadFailed(it.msg)
                }
            }, {
                mPresenterView.uploadFailed(it.message ?: "")
            })

        subscribe.bindToDestroy(this)

    }

    /**
     * The ticket body goes through getNormalFieldMapData rather than getBaseData, and its reply is
     * judged by error == 0, as in upload.
     */
    override fun submit(request: SubmitTicketBody, activity: BaseActivity) {

        val subscribe = HttpUtil.getNormalFieldMapData(request, SubmitTicketResponse::class.java)
            .subscribe({
                if (it.error == 0) {
                    mPresenterView.submitSuccess(it)
                } else {
                    mPresenterView.submitFailed(it.msg)
                }
            }, {
                mPresenterView.submitFailed(it.message ?: "")
            })
        subscribe.bindToDestroy(this)

    }

    /**
     * When code is 0, the reply's data goes to cancelOrderSuccess. Otherwise, its msg, or the
     * thrown error's message or an empty string, goes to cancelOrdereFailed.
     */
    override fun cancelOrder(orderSn: String, reasonId: String, activity: BaseActivity) {

        val subscribe = HttpUtil.getBaseData(
            CancelOrderBody(
                orderSn = orderSn,
                reasonId = reasonId
            ), CancelOrderResponse::class.java
        )
            .subscribe({
                if (it.code == 0) {
                    mPresenterView.cancelOrderSuccess(it.data!!)
                } else {
                    mPresenterView.cancelOrdereFailed(it.msg)
                }
            }, {
                mPresenterView.cancelOrdereFailed(it.message ?: "")
            })

        subscribe.bindToDestroy(this)

    }

    override fun recoordOrderCancelLog(orderSn: String, activity: BaseActivity) {
        // Fire-and-forget: both the result and any error are ignored
        val subscribe = HttpUtil.getBaseData(RecordOrderCancelBody(orderSn), ConfirmOrderResponse::class.java)
            .subscribe({


            }, {

            })

        subscribe.bindToDestroy(this)

    }

    /**
     * bankParams carries bankRequest as JSON, and is empty when bankRequest is null.
     */
    override fun cancelOrderByErp(orderSn: String, reasonId: Int, bankRequest: BankRequest?, activity: BaseActivity) {
        var paypalBind = ""
        if (bankRequest != null) {
            paypalBind = JsonUtils.toJson(bankRequest)
        }
        val subscribe = HttpUtil.getBaseData(
            CancelOrderByErpBody(
                orderSn = orderSn,
                reasonId = reasonId,
                bankParams = paypalBind
            ), CancelOrderResponse::class.java
        ).subscribe({
            // Uses the same code check as cancelOrder, but results go to the ByOrder callbacks, so
            // the view can tell the two cancel paths apart.
            if (it.code == 0) {

                mPresenterView.cancelOrderByOrderSuccess(it.data!!)

            } else {

                mPresenterView.cancelOrderByOrderSnFailed(it.msg)

            }
        }, {
            mPresenterView.cancelOrderByOrderSnFailed(it.message ?: "")
        })
        subscribe.bindToDestroy(this)

    }
}
