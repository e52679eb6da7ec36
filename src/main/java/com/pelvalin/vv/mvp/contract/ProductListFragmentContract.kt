/*
 * Declares a product-list contract: the presenter loads a category page with a filter and optional
 * gid, or a search page, and the view receives a ProductListBean or an error message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.bean.ProductListBean

interface ProductListFragmentContract {
    interface View : IView {
        fun onProductListError(msg : String)

        fun onProductCommonError(msg : String)

        fun onProductCommonList(data: ProductListBean)

        fun onGetSearchDataSuccess(data: ProductListBean)

        fun onGetSearchDataError(msg: String)
    }

    interface Presenter : IPresenter<ProductListFragmentContract.View>{
        fun getProductCommonList(catId : String,page: Int,filter: String,gid: String?)

        /**
         * Only this request takes an activity, typed PBaseActivity rather than BaseActivity.
         */
        fun getSearchData(activity: PBaseActivity, searchKey: String, page: Int)
    }
}
