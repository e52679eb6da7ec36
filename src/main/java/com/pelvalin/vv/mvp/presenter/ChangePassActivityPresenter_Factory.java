/*
 * A Dagger factory for ChangePassActivityPresenter. The presenter takes no constructor arguments,
 * so the factory holds no dependencies.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class ChangePassActivityPresenter_Factory implements Factory<ChangePassActivityPresenter> {
  private static final ChangePassActivityPresenter_Factory INSTANCE = new ChangePassActivityPresenter_Factory();

  @Override
  public ChangePassActivityPresenter get() {
    return provideInstance();
  }

  public static ChangePassActivityPresenter provideInstance() {
    return new ChangePassActivityPresenter();
  }

  /**
   * Always returns the same static INSTANCE, while get() creates a new presenter every time.
   */
  public static ChangePassActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static ChangePassActivityPresenter newChangePassActivityPresenter() {
    return new ChangePassActivityPresenter();
  }
}
