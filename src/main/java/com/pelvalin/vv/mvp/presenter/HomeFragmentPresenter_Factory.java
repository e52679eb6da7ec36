/*
 * A Dagger factory for HomeFragmentPresenter. The presenter is created with no arguments, so
 * nothing is injected.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class HomeFragmentPresenter_Factory implements Factory<HomeFragmentPresenter> {
  private static final HomeFragmentPresenter_Factory INSTANCE = new HomeFragmentPresenter_Factory();

  @Override
  public HomeFragmentPresenter get() {
    return provideInstance();
  }

  public static HomeFragmentPresenter provideInstance() {
    return new HomeFragmentPresenter();
  }

  /**
   * Shares one INSTANCE of this stateless factory. Presenters are never shared, since get() news
   * one up each time.
   */
  public static HomeFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static HomeFragmentPresenter newHomeFragmentPresenter() {
    return new HomeFragmentPresenter();
  }
}
