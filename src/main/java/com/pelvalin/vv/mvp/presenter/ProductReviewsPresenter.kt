/*
 * Loads one page of reviews for a goods id and hands either the result or an error to the view.
 * The page size is fixed at 10 in the request body, and statistics and sortBy are forwarded
 * unchanged.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.BaseResponse
import com.pelvalin.vv.bean.ProductReviewsBean
import com.pelvalin.vv.bean.body.GetProductReviewBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.ProductReviewsContract

import javax.inject.Inject

class ProductReviewsPresenter@Inject constructor() : BasePresenter<ProductReviewsContract.View>(),ProductReviewsContract.Presenter {

    override fun getProductReviewsData(activity: BaseActivity, goodsId: String, page: Int, statistics: Int, sortBy: Int) {
        HttpUtil.getBaseData(GetProductReviewBody(goodsId,page,10,statistics,sortBy),ProductReviewsBean::class.java)
            .subscribe({
                when(it.code){
                    // Only BaseResponse.RESPONSE_SUCCESS counts as success, and its data is
                    // asserted non-null before it reaches the view. Any other code reports the
                    // server's msg.
                    BaseResponse.RESPONSE_SUCCESS -> mPresenterView?.onGetProductReviewsSuccess(it.data!!)
                    else -> mPresenterView?.onGetProductReviewsError(it.msg)
                }

            },{
                mPresenterView?.onGetProductReviewsError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
