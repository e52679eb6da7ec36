/*
 * Assigns an OrderDetailActivityPresenter to OrderDetailActivity's field directly;
 * MultOrderDetailActivity takes the same presenter type.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.OrderDetailActivityPresenter;

public final class OrderDetailActivity_MembersInjector {
  public static void injectMOrderDetailActivityPresenter(OrderDetailActivity instance, OrderDetailActivityPresenter mOrderDetailActivityPresenter) {
    instance.mOrderDetailActivityPresenter = mOrderDetailActivityPresenter;
  }
}
