/*
 * Sets CancelOrderActivity's presenter field to the given CancelOrderPresenter by direct
 * assignment, with no check.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.CancelOrderPresenter;

public final class CancelOrderActivity_MembersInjector {
  public static void injectMCancelOrderPresenter(CancelOrderActivity instance, CancelOrderPresenter mCancelOrderPresenter) {
    instance.mCancelOrderPresenter = mCancelOrderPresenter;
  }
}
