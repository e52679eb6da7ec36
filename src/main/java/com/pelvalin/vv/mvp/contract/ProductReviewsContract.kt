/*
 * Links the product reviews screen to its presenter. There is one request, keyed by goods id,
 * page, statistics flag and sort order, and the view hears back with either the reviews bean or an
 * error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.BaseActivity
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.ProductReviewsBean

interface ProductReviewsContract {
    interface View : IView {

        fun onGetProductReviewsSuccess(data: ProductReviewsBean)

        fun onGetProductReviewsError(msg: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * statistics 1 asks for the rating summary too; sortBy picks the order.
         */
        fun getProductReviewsData(activity: BaseActivity, goodsId: String, page: Int, statistics: Int, sortBy: Int)
    }
}
