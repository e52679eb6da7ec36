/*
 * The presenter's onGetGalleryDetail(galleryId) answers through the view's gallery-detail success
 * callback or its error callback, and the error carries only a message.
 */
package com.pelvalin.vv.mvp.contract

import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.base.framework.mvp.IView
import com.pelvalin.vv.bean.GalleryInfoBean

interface BigImageActivityContract {
    interface View : IView {

        fun onGetGalleryDetailSuccess(data: GalleryInfoBean)

        fun onGetGalleryDetailError(msg: String)
    }

    interface Presenter : IPresenter<View> {
        fun onGetGalleryDetail(galleryId: String)
    }
}
