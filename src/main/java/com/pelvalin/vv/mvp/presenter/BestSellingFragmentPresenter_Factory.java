/*
 * A Dagger factory for BestSellingFragmentPresenter, which is built with no dependencies. get(),
 * provideInstance() and newBestSellingFragmentPresenter() each return a fresh instance, never a
 * cached one.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class BestSellingFragmentPresenter_Factory implements Factory<BestSellingFragmentPresenter> {
  private static final BestSellingFragmentPresenter_Factory INSTANCE = new BestSellingFragmentPresenter_Factory();

  @Override
  public BestSellingFragmentPresenter get() {
    return provideInstance();
  }

  public static BestSellingFragmentPresenter provideInstance() {
    return new BestSellingFragmentPresenter();
  }

  /**
   * Stateless, so one static factory is reused.
   */
  public static BestSellingFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static BestSellingFragmentPresenter newBestSellingFragmentPresenter() {
    return new BestSellingFragmentPresenter();
  }
}
