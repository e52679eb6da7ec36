/*
 * Asks the server for the newest app version and hands the returned VersionBean, or the error
 * message, to the view. The subscription is bound to this presenter with bindToDestroy.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.api.HttpUtil
import com.pelvalin.vv.bean.VersionBean
import com.pelvalin.vv.bean.body.GetNewVersionBody
import com.pelvalin.vv.expansion.bindToDestroy
import com.pelvalin.vv.mvp.contract.GetNewVersionContract
import io.reactivex.functions.Consumer

class GetNewVersionPresenter : BasePresenter<GetNewVersionContract.View>(),
    GetNewVersionContract.Presenter {

    override fun getNewVersion() {
        HttpUtil.getData(GetNewVersionBody(), VersionBean::class.java)
            .subscribe(Consumer {
                mPresenterView.onSuccess(it)
            }, Consumer {
                // A missing message becomes an empty string.
                mPresenterView.onError(it.message ?: "")
            }).bindToDestroy(this)
    }

}
