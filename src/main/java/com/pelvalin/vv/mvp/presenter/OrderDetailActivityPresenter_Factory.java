/*
 * A Dagger factory for OrderDetailActivityPresenter. The presenter takes no constructor arguments,
 * so the factory stores no dependencies.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class OrderDetailActivityPresenter_Factory implements Factory<OrderDetailActivityPresenter> {
  private static final OrderDetailActivityPresenter_Factory INSTANCE = new OrderDetailActivityPresenter_Factory();

  @Override
  public OrderDetailActivityPresenter get() {
    return provideInstance();
  }

  public static OrderDetailActivityPresenter provideInstance() {
    return new OrderDetailActivityPresenter();
  }

  /**
   * Returns the static INSTANCE every time, while get() yields a fresh presenter on each call.
   */
  public static OrderDetailActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static OrderDetailActivityPresenter newOrderDetailActivityPresenter() {
    return new OrderDetailActivityPresenter();
  }
}
