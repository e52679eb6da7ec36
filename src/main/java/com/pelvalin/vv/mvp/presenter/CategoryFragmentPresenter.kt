/*
 * Loads the category list for a fragment and passes it to the view. Every view call uses a safe
 * call, so no callback runs while the view reference is null.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.CategoryBean
import com.pelvalin.vv.bean.body.CategoryListBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.CategoryFragmentContract
import javax.inject.Inject

class CategoryFragmentPresenter @Inject constructor() :
    BasePresenter<CategoryFragmentContract.View>(),
    CategoryFragmentContract.Presenter {
    /**
     * On code 0, the inner data is delivered only when the outer data is non-null, so a success
     * reply with null data produces no callback at all. Any other code sends msg to
     * onCategoryError.
     */
    override fun getCategoryInfo() {
        val subscribe =
            HttpUtil.getBaseData(CategoryListBody(), CategoryBean::class.java, true)
                .subscribe({ t ->
                    if (t.code == 0) {
                        t.data?.let {
                            mPresenterView?.onCategorySuccess(it.data)
                        }
                    } else {
                        mPresenterView?.onCategoryError(t.msg)
                    }
                }, { error ->
                    mPresenterView?.onCategoryError(error.localizedMessage)
                })
        subscribe.bindToDestroy(this)
    }
}
