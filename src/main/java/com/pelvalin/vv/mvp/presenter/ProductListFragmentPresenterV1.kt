/*
 * Requests one page of products for a price tab code and a category, and hands the ProductListBean
 * or the error message to the attached view.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.ProductListBean
import com.pelvalin.vv.bean.body.GetCouDanListBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ProductListFragmentContractV1
import javax.inject.Inject

class ProductListFragmentPresenterV1 @Inject constructor() : BasePresenter<ProductListFragmentContractV1.View>(),
    ProductListFragmentContractV1.Presenter {

    /**
     * Keeps no paging state: the caller supplies each page number, and each call sends a fresh
     * body built from code, page and catId.
     */
    override fun getProductListData(code: String, page: Int, catId: Int) {
        HttpUtil.getData(GetCouDanListBody(code, page, catId), ProductListBean::class.java)
            .subscribe({
                mPresenterView?.onProductListSuccess(it)
            }, {
                mPresenterView?.onProductListError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
