/*
 * Loads one page of tickets. The page and pageSize values are sent through HttpUtil.getDataList,
 * and the reply is parsed as TicketListResponse.DataBean items. The result or the error message
 * goes to mPresenterView, and the subscription is handed to bindToDestroy.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.TicketListResponse
import com.pelvalin.vv.bean.body.GetTicketListBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.TicketListContract
import javax.inject.Inject

class TicketListPresenter @Inject constructor() : TicketListContract.Presenter() {
    override fun getTicketList(page : Int, pageSize : Int) {
        val body = GetTicketListBody(page, pageSize)

        val rxD = HttpUtil.getDataList(body, TicketListResponse.DataBean::class.java).subscribe({
            mPresenterView.getTicketListSuccess(it)
        },{
            mPresenterView.getTicketListError(it.message ?: "")
        })

        rxD.bindToDestroy(this)
    }
}
