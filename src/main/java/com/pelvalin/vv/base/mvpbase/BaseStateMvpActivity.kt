package com.pelvalin.vv.base.mvpbase

import android.os.Bundle
import com.pelvalin.base.framework.mvp.IPresenter
import com.pelvalin.vv.base.PBaseStateActivity

/** A state screen with a presenter: made by initInjector(), bound to this screen until it is destroyed. */
abstract class BaseStateMvpActivity<P : IPresenter<*>> : PBaseStateActivity() {
    lateinit var mPresenter: P

    abstract fun initInjector(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = initInjector()
        @Suppress("UNCHECKED_CAST")
        (mPresenter as IPresenter<Any>).attachView(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }
}
