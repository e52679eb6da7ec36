/*
 * Fetches one page of gallery entries for a category and passes the GalleryListBean or the error
 * text to the attached view.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.GalleryListBean
import com.pelvalin.vv.bean.body.GetGalleryListBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.StyleGalleryListContract
import javax.inject.Inject

class StyleGalleryListPresenter @Inject constructor() : BasePresenter<StyleGalleryListContract.View>(),
    StyleGalleryListContract.Presenter {

    override fun getGalleryList(catId: String, page: Int, pageSize: Int) {
        // catId, page and pageSize go into the body unchanged, so page numbering follows whatever
        // the caller uses.
        HttpUtil.getData(GetGalleryListBody(catId, page, pageSize), GalleryListBean::class.java)
            .subscribe({
                mPresenterView?.getGalleryListSuccess(it)
            }, {
                mPresenterView?.getGalleryListFail(it.message ?: "")
            }).bindToDestroy(this)
    }
}
