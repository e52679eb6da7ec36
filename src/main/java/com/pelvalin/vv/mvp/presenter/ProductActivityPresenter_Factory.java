/*
 * A Dagger factory for ProductActivityPresenter. The presenter has no constructor arguments, so
 * the factory holds no dependencies.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class ProductActivityPresenter_Factory implements Factory<ProductActivityPresenter> {
  private static final ProductActivityPresenter_Factory INSTANCE = new ProductActivityPresenter_Factory();

  @Override
  public ProductActivityPresenter get() {
    return provideInstance();
  }

  public static ProductActivityPresenter provideInstance() {
    return new ProductActivityPresenter();
  }

  /**
   * The single INSTANCE is reused, but every get() builds a distinct presenter.
   */
  public static ProductActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static ProductActivityPresenter newProductActivityPresenter() {
    return new ProductActivityPresenter();
  }
}
