/*
 * Presenter for the main screen's contract, injected with no constructor arguments and tied to
 * MainActivityContract.View through BasePresenter.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.base.PBaseActivity
import com.pelvalin.vv.mvp.contract.MainActivityContract
import javax.inject.Inject

class MainActivityPresenter @Inject constructor(): BasePresenter<MainActivityContract.View>(), MainActivityContract.Presenter {
    override fun getUserInfo(actvity: PBaseActivity, name: String) {

    }
}
