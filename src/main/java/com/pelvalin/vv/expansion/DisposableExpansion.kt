/*
 * Registers a Disposable with the presenter's compositeDisposable, tying its disposal to that
 * collection.
 */
package com.pelvalin.vv.expansion

import com.pelvalin.base.framework.mvp.IPresenter
import io.reactivex.disposables.Disposable

fun Disposable.bindToDestroy(presenter: IPresenter<*>) {
    presenter.compositeDisposable.add(this)
}
