/*
 * A list-screen contract. getSubcatList sends the remaining fee as a string and gets back
 * SubcatListBean tabs through getSubcatListSuccess. getTotalPrice returns a FreeShippingBean
 * through getTotalPriceSuccess. Both calls take the activity, and their failures arrive as plain
 * strings.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.FreeShippingBean
import com.pelvalin.vv.bean.SubcatListBean

interface CouDanProductListContract {
    interface View : IView {

        fun getSubcatListSuccess(result: MutableList<SubcatListBean>)

        fun getSubcatListFail(error: String)

        fun getTotalPriceSuccess(result: FreeShippingBean)

        fun getTotalPriceError(error: String)
    }

    interface Presenter : IPresenter<View> {

        /**
         * The price tabs for the amount still missing to free shipping.
         */
        fun getSubcatList(activity: BaseActivity, restFee: String)

        fun getTotalPrice(activity: BaseActivity)
    }
}
