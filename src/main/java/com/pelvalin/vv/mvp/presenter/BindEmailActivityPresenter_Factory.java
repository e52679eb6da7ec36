/*
 * A Dagger factory for BindEmailActivityPresenter. It needs no module or dependencies because the
 * presenter's constructor takes no arguments.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class BindEmailActivityPresenter_Factory implements Factory<BindEmailActivityPresenter> {
  private static final BindEmailActivityPresenter_Factory INSTANCE = new BindEmailActivityPresenter_Factory();

  @Override
  public BindEmailActivityPresenter get() {
    return provideInstance();
  }

  public static BindEmailActivityPresenter provideInstance() {
    return new BindEmailActivityPresenter();
  }

  /**
   * Hands out the shared INSTANCE. Only the factory is shared, and each get() call creates a new
   * presenter.
   */
  public static BindEmailActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static BindEmailActivityPresenter newBindEmailActivityPresenter() {
    return new BindEmailActivityPresenter();
  }
}
