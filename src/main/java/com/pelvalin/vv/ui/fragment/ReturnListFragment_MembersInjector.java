/*
 * Sets the mReturnListPresenter field of a ReturnListFragment to the presenter passed in, with no
 * other effect.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.ReturnListPresenter;

public final class ReturnListFragment_MembersInjector {
  public static void injectMReturnListPresenter(ReturnListFragment instance, ReturnListPresenter mReturnListPresenter) {
    instance.mReturnListPresenter = mReturnListPresenter;
  }
}
