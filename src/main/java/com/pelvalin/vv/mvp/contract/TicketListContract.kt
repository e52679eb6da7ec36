/*
 * Declares a ticket-list contract: an abstract BasePresenter subclass pages through tickets, and
 * the view receives a list of TicketListResponse.DataBean or an error.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.TicketListResponse

interface TicketListContract {
    interface View : IView {
        fun getTicketListSuccess(data: List<TicketListResponse.DataBean>)
        fun getTicketListError(error: String)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getTicketList(page: Int, pageSize: Int)
    }
}
