/*
 * Adds no requests: the class only joins BasePresenter with the language contract, whose Presenter
 * declares nothing of its own.
 */
package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.mvp.contract.SelectLanguageActivityContract
import javax.inject.Inject

class SelectLanguageActivityPresenter @Inject constructor() : BasePresenter<SelectLanguageActivityContract.View>(),
    SelectLanguageActivityContract.Presenter
