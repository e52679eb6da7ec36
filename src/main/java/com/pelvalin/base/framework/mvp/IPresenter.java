package com.pelvalin.base.framework.mvp;

import io.reactivex.disposables.CompositeDisposable;

/** A presenter bound to one view; its requests live in {@link #getCompositeDisposable()}. */
public interface IPresenter<V> {
    void attachView(V view);

    /** The view is gone: drops it and disposes every request still running. */
    void detachView();

    CompositeDisposable getCompositeDisposable();
}
