package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.ProductListBean

interface ProductListFragmentContractV1 {
    interface View : IView {

        fun onProductListSuccess(data: ProductListBean)

        fun onProductListError(msg: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * 凑单商品列表: code is the price tab, catId the category of the selected child tab.
         */
        fun getProductListData(code: String, page: Int, catId: Int)
    }
}
