/*
 * A Dagger factory for MainActivityPresenter. The presenter's no-argument constructor leaves the
 * factory with nothing to inject.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class MainActivityPresenter_Factory implements Factory<MainActivityPresenter> {
  private static final MainActivityPresenter_Factory INSTANCE = new MainActivityPresenter_Factory();

  @Override
  public MainActivityPresenter get() {
    return provideInstance();
  }

  public static MainActivityPresenter provideInstance() {
    return new MainActivityPresenter();
  }

  /**
   * Returns the shared INSTANCE. A new presenter is still built on every get().
   */
  public static MainActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static MainActivityPresenter newMainActivityPresenter() {
    return new MainActivityPresenter();
  }
}
