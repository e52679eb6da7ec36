/*
 * Runs two separate requests for the view: the subcategory tabs for a remaining fee, and the free
 * shipping total. Each is reported through its own success and failure callbacks.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.FreeShippingBean
import com.pelvalin.vv.bean.SubcatListBean
import com.pelvalin.vv.bean.body.GetCouDanTabBody
import com.pelvalin.vv.bean.body.GetFreeShippingBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.CouDanProductListContract
import javax.inject.Inject

class CouDanProductListPresenter @Inject constructor() : BasePresenter<CouDanProductListContract.View>(),
    CouDanProductListContract.Presenter {

    /**
     * restFee goes into GetCouDanTabBody unchanged, and nothing is stored between calls.
     */
    override fun getSubcatList(activity: BaseActivity, restFee: String) {
        HttpUtil.getDataList(GetCouDanTabBody(restFee), SubcatListBean::class.java)
            .subscribe({
                // The received list is copied into a new mutable list before the view gets it; if
                // no view is attached, the result is dropped.
                mPresenterView?.getSubcatListSuccess(it.toMutableList())
            }, {
                mPresenterView?.getSubcatListFail(it.message ?: "")
            }).bindToDestroy(this)
    }

    override fun getTotalPrice(activity: BaseActivity) {
        HttpUtil.getData(GetFreeShippingBody(), FreeShippingBean::class.java)
            .subscribe({
                mPresenterView?.getTotalPriceSuccess(it)
            }, {
                mPresenterView?.getTotalPriceError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
