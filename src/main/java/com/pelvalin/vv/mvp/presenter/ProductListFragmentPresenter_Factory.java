/*
 * A Dagger factory for ProductListFragmentPresenter with no dependencies. get(), provideInstance()
 * and newProductListFragmentPresenter() each construct a fresh presenter.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class ProductListFragmentPresenter_Factory implements Factory<ProductListFragmentPresenter> {
  private static final ProductListFragmentPresenter_Factory INSTANCE = new ProductListFragmentPresenter_Factory();

  @Override
  public ProductListFragmentPresenter get() {
    return provideInstance();
  }

  public static ProductListFragmentPresenter provideInstance() {
    return new ProductListFragmentPresenter();
  }

  /**
   * The factory has no state, so create() returns the static INSTANCE rather than a new factory.
   */
  public static ProductListFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static ProductListFragmentPresenter newProductListFragmentPresenter() {
    return new ProductListFragmentPresenter();
  }
}
