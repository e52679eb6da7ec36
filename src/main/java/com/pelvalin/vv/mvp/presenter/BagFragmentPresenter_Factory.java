/*
 * A Dagger factory for BagFragmentPresenter. The presenter has a no-argument constructor, so there
 * is nothing to inject.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class BagFragmentPresenter_Factory implements Factory<BagFragmentPresenter> {
  private static final BagFragmentPresenter_Factory INSTANCE = new BagFragmentPresenter_Factory();

  @Override
  public BagFragmentPresenter get() {
    return provideInstance();
  }

  public static BagFragmentPresenter provideInstance() {
    return new BagFragmentPresenter();
  }

  /**
   * Returns the single shared INSTANCE, since the factory holds no state. Each get() still builds
   * a new presenter.
   */
  public static BagFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static BagFragmentPresenter newBagFragmentPresenter() {
    return new BagFragmentPresenter();
  }
}
