/*
 * Links the returned goods list to its presenter. The presenter here is an abstract BasePresenter
 * subclass, so an implementation inherits the base and only supplies getReturnedData.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.OrderGood

interface ReturnListContract {
    interface View : IView {
        fun getReturnedSuccess(data: List<OrderGood>)
        fun getReturnedFailed(msg: String)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun getReturnedData(activity: BaseActivity)
    }
}
