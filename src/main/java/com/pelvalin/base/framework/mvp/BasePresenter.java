/*
 * Holds the attached view and one CompositeDisposable for the presenter's requests; detaching
 * drops the view and disposes those requests.
 */
package com.pelvalin.base.framework.mvp;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BasePresenter<V> implements IPresenter<V> {
    protected V mPresenterView;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        mPresenterView = view;
    }

    @Override
    public void detachView() {
        mPresenterView = null;
        // A disposed CompositeDisposable disposes anything added to it afterwards straight away.
        compositeDisposable.dispose();
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }
}
