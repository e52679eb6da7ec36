/*
 * Writes the given PlaceOrderActivityPresenter into the activity's field directly; that field must
 * be visible within this package.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.PlaceOrderActivityPresenter;

public final class PlaceOrderActivity_MembersInjector {
  public static void injectMPlaceOrderActivityPresenter(PlaceOrderActivity instance, PlaceOrderActivityPresenter mPlaceOrderActivityPresenter) {
    instance.mPlaceOrderActivityPresenter = mPlaceOrderActivityPresenter;
  }
}
