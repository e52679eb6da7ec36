/*
 * Fetches the list of returned order goods and reports success or failure to the view. The view is
 * called without a null check, and success asserts that data is non-null.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.OrderGood
import com.pelvalin.vv.bean.body.ReturnListBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ReturnListContract

import javax.inject.Inject

class ReturnListPresenter @Inject constructor() : ReturnListContract.Presenter() {
    override fun getReturnedData(activity: BaseActivity) {
        HttpUtil.getBaseDataList(ReturnListBody(), OrderGood::class.java).subscribe(
            {
                when (it.code) {
                    0 -> mPresenterView.getReturnedSuccess(it.data!!)
                    else ->
                        mPresenterView.getReturnedFailed(it.msg)
                }
            },
            {
                // A code-based failure reports msg, but a thrown error reports its full toString,
                // which includes the exception class name as well as the message.
                mPresenterView.getReturnedFailed(it.toString())
            }

        ).bindToDestroy(this)

    }


}
