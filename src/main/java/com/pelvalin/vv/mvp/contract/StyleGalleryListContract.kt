/*
 * Links a gallery list to its presenter, which pages by page and pageSize within a category id
 * passed as a string.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.GalleryListBean

interface StyleGalleryListContract {
    interface View : IView {
        fun getGalleryListSuccess(result: GalleryListBean)
        fun getGalleryListFail(error: String)
    }

    interface Presenter : IPresenter<View> {
        fun getGalleryList(catId: String, page: Int, pageSize: Int)
    }
}
