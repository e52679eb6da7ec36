/*
 * A Dagger factory for OrderListActivityPresenter with no inputs. get(), provideInstance() and
 * newOrderListActivityPresenter() each construct a separate presenter.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class OrderListActivityPresenter_Factory implements Factory<OrderListActivityPresenter> {
  private static final OrderListActivityPresenter_Factory INSTANCE = new OrderListActivityPresenter_Factory();

  @Override
  public OrderListActivityPresenter get() {
    return provideInstance();
  }

  public static OrderListActivityPresenter provideInstance() {
    return new OrderListActivityPresenter();
  }

  /**
   * The stateless factory is shared through one INSTANCE.
   */
  public static OrderListActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static OrderListActivityPresenter newOrderListActivityPresenter() {
    return new OrderListActivityPresenter();
  }
}
