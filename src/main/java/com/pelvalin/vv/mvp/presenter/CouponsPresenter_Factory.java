/*
 * A Dagger factory for CouponsPresenter. It injects nothing and builds a new presenter on each
 * get() or provideInstance() call.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class CouponsPresenter_Factory implements Factory<CouponsPresenter> {
  private static final CouponsPresenter_Factory INSTANCE = new CouponsPresenter_Factory();

  @Override
  public CouponsPresenter get() {
    return provideInstance();
  }

  public static CouponsPresenter provideInstance() {
    return new CouponsPresenter();
  }

  /**
   * Returns the shared, stateless INSTANCE.
   */
  public static CouponsPresenter_Factory create() {
    return INSTANCE;
  }

  public static CouponsPresenter newCouponsPresenter() {
    return new CouponsPresenter();
  }
}
