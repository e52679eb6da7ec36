/*
 * Fetches one gallery's detail by id and passes the resulting bean, or the error's message, to the
 * attached view.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.GalleryInfoBean
import com.pelvalin.vv.bean.body.GetGalleryInfoBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.BigImageActivityContract
import javax.inject.Inject

class BigImageActivityPresenter @Inject constructor() : BasePresenter<BigImageActivityContract.View>(),
    BigImageActivityContract.Presenter {

    override fun onGetGalleryDetail(galleryId: String) {
        HttpUtil.getData(GetGalleryInfoBody(galleryId), GalleryInfoBean::class.java)
            .subscribe({
                mPresenterView?.onGetGalleryDetailSuccess(it)
            }, {
                // A throwable with no message reaches the view as an empty string; with no view
                // attached, the safe call drops the result.
                mPresenterView?.onGetGalleryDetailError(it.message ?: "")
            }).bindToDestroy(this)
    }
}
