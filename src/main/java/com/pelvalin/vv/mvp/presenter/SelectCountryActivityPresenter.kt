package com.pelvalin.vv.mvp.presenter

import com.pelvalin.base.framework.mvp.BasePresenter
import com.pelvalin.vv.mvp.contract.SelectCountryActivityContract
import javax.inject.Inject

class SelectCountryActivityPresenter @Inject constructor() : BasePresenter<SelectCountryActivityContract.View>(),
    SelectCountryActivityContract.Presenter
