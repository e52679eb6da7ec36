/*
 * Links the gallery tabs to a presenter whose request takes no parameters and gives the view a
 * mutable tab list or an error text.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.GalleryTabBean

interface StyleGalleryTabContract {
    interface View : IView {
        fun getGalleryTabSuccess(result: MutableList<GalleryTabBean>)
        fun getGalleryTabFail(error: String)
    }

    interface Presenter : IPresenter<View> {
        fun getTabList()
    }
}
