/*
 * Fetches the gallery tabs and gives the view only the tab list taken out of the response, or the
 * error text.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.GalleryTabListBean
import com.pelvalin.vv.bean.body.GetGalleryTabBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.StyleGalleryTabContract
import javax.inject.Inject

class StyleGalleryTabPresenter @Inject constructor() : BasePresenter<StyleGalleryTabContract.View>(),
    StyleGalleryTabContract.Presenter {

    override fun getTabList() {
        HttpUtil.getData(GetGalleryTabBody(), GalleryTabListBean::class.java)
            .subscribe({
                // toMutableList builds a new list, so changes the view makes to it do not reach
                // the response bean.
                mPresenterView?.getGalleryTabSuccess(it.tab.toMutableList())
            }, {
                mPresenterView?.getGalleryTabFail(it.message ?: "")
            }).bindToDestroy(this)
    }
}
