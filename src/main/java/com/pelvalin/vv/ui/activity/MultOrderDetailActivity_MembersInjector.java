/*
 * Sets MultOrderDetailActivity's field to an OrderDetailActivityPresenter by direct assignment;
 * OrderDetailActivity receives the same presenter type.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.OrderDetailActivityPresenter;

public final class MultOrderDetailActivity_MembersInjector {
  public static void injectMOrderDetailActivityPresenter(MultOrderDetailActivity instance, OrderDetailActivityPresenter mOrderDetailActivityPresenter) {
    instance.mOrderDetailActivityPresenter = mOrderDetailActivityPresenter;
  }
}
