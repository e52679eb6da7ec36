/*
 * A Dagger factory for PlaceOrderActivityPresenter. It injects nothing and returns a new presenter
 * from each get(), provideInstance() or newPlaceOrderActivityPresenter() call.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class PlaceOrderActivityPresenter_Factory implements Factory<PlaceOrderActivityPresenter> {
  private static final PlaceOrderActivityPresenter_Factory INSTANCE = new PlaceOrderActivityPresenter_Factory();

  @Override
  public PlaceOrderActivityPresenter get() {
    return provideInstance();
  }

  public static PlaceOrderActivityPresenter provideInstance() {
    return new PlaceOrderActivityPresenter();
  }

  /**
   * Returns the one shared, stateless INSTANCE.
   */
  public static PlaceOrderActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static PlaceOrderActivityPresenter newPlaceOrderActivityPresenter() {
    return new PlaceOrderActivityPresenter();
  }
}
