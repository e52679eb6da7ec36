/*
 * Fetches best-selling items for one page and an optional category and gives them to the attached
 * view. A code-0 reply with non-null data goes to onGetBestSellData. A non-zero code sends msg to
 * onGetBestSellError, and a thrown error sends its message or an empty string. The subscription is
 * passed to bindToDestroy with this presenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BestSellBean
import com.pelvalin.vv.bean.body.GetBestSellingBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.BestSellingFragmentContract

import io.reactivex.functions.Consumer

import javax.inject.Inject

class BestSellingFragmentPresenter @Inject constructor() : BasePresenter<BestSellingFragmentContract.View>(), BestSellingFragmentContract.Presenter {

    /**
     * catId may be null and is passed to GetBestSellingBody as given.
     */
    override fun getBestSellData(page : Int , catId : Int?) {
        HttpUtil.getBaseData(GetBestSellingBody(page , catId), BestSellBean::class.java)
                .subscribe(Consumer { res ->
                    when(res.code){
                        0 -> res.data?.let { mPresenterView?.onGetBestSellData(it) }
                        else -> mPresenterView?.onGetBestSellError(res.msg)
                    }
                } , Consumer { err->
                    mPresenterView?.onGetBestSellError(err.message ?: "")
                } ).bindToDestroy(this)

    }

}
