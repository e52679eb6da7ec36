/*
 * Requests product lists from the server and reports each outcome to the attached view. Both
 * methods build a request body, have HttpUtil.getBaseData decode the reply as a ProductListBean,
 * branch on the response code, and pass the subscription to bindToDestroy with this presenter. A
 * code of 0 counts as success. Any other code sends the server's msg to an error callback. A
 * thrown error sends its message, or an empty string when it has none.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.ProductListBean
import com.pelvalin.vv.bean.body.GetCommonPlistDataBody
import com.pelvalin.vv.bean.body.GetSearchDataBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ProductListFragmentContract

import javax.inject.Inject

class ProductListFragmentPresenter @Inject constructor() :
    BasePresenter<ProductListFragmentContract.View>(), ProductListFragmentContract.Presenter {

    override fun getProductCommonList(catId: String, page: Int, filter: String, gid: String?) {
        HttpUtil.getBaseData(GetCommonPlistDataBody(catId, page, filter, gid), ProductListBean::class.java)
            .subscribe({
            when (it.code) {
                // A code of 0 with null data calls no view method at all.
                0 -> it.data?.let { mPresenterView?.onProductCommonList(it) }
                else ->
                    mPresenterView?.onProductCommonError(it.msg)
            }
        }, {
            mPresenterView?.onProductCommonError(it.message ?: "")
        }).bindToDestroy(this)
    }

    override fun getSearchData(activity: PBaseActivity, searchKey: String, page: Int) {

        HttpUtil.getBaseData(GetSearchDataBody(searchKey, page), ProductListBean::class.java)
            .subscribe({
                when (it.code) {
                    0 -> it.data?.let { data->
                        if(page>1){
                            mPresenterView?.onProductCommonList(data)
                        }else{
                            mPresenterView?.onGetSearchDataSuccess(data)
                        }
                    }
                    else ->
                        mPresenterView?.onGetSearchDataError(it.msg)
                }
            }, {
                mPresenterView?.onGetSearchDataError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
