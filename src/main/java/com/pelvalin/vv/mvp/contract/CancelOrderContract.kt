/*
 * Declares the contract for cancelling an order and filing a ticket. The presenter cancels by
 * order number or through cancelOrderByErp, records a cancel log, uploads files and submits a
 * ticket body. The view gets a success with a response object or a failure message for each.
 * Unlike most contracts here, Presenter is an abstract class extending BasePresenter<View>, so
 * implementations subclass it, and every request also takes a BaseActivity.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.BankRequest
import com.pelvalin.vv.bean.CancelOrderResponse
import com.pelvalin.vv.bean.SubmitTicketResponse
import com.pelvalin.vv.bean.UploadResponse
import com.pelvalin.vv.bean.body.SubmitTicketBody
import java.io.File

interface CancelOrderContract {
    interface View : IView {
        fun cancelOrderSuccess(response: CancelOrderResponse)
        fun cancelOrdereFailed(msg: String)

        fun cancelOrderByOrderSuccess(response: CancelOrderResponse)
        fun cancelOrderByOrderSnFailed(msg: String)

        fun uploadSuccess(response: UploadResponse)
        fun uploadFailed(msg: String)

        fun submitSuccess(response: SubmitTicketResponse)
        fun submitFailed(msg: String)
    }

    abstract class Presenter : BasePresenter<CancelOrderContract.View>() {
        abstract fun cancelOrder(orderSn: String, reasonId: String, activity: BaseActivity)

        /**
         * reasonId is an Int here but a String in cancelOrder, and bankRequest may be null.
         */
        abstract fun cancelOrderByErp(
            orderSn: String, reasonId: Int, bankRequest : BankRequest?,
            activity: BaseActivity
        )

        abstract fun recoordOrderCancelLog(orderSn: String, activity: BaseActivity)

        abstract fun upload(files: List<File>, activity: BaseActivity)

        abstract fun submit(request: SubmitTicketBody, activity: BaseActivity)
    }
}
