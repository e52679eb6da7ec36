package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.CategoryDataBean

interface CategoryFragmentContract {
    interface View : IView {

        /**
         * The categories arrive as a plain list, which may hold no entries.
         */
        fun onCategorySuccess(data: List<CategoryDataBean>)

        fun onCategoryError(msg: String)

    }

    interface Presenter : IPresenter<View> {
        fun getCategoryInfo()
    }
}
