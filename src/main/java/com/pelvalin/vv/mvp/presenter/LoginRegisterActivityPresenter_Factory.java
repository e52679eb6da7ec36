/*
 * A Dagger factory for LoginRegisterActivityPresenter. It has no dependencies, and get(),
 * provideInstance() and newLoginRegisterActivityPresenter() each return a new presenter.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class LoginRegisterActivityPresenter_Factory implements Factory<LoginRegisterActivityPresenter> {
  private static final LoginRegisterActivityPresenter_Factory INSTANCE = new LoginRegisterActivityPresenter_Factory();

  @Override
  public LoginRegisterActivityPresenter get() {
    return provideInstance();
  }

  public static LoginRegisterActivityPresenter provideInstance() {
    return new LoginRegisterActivityPresenter();
  }

  /**
   * Reuses the single static INSTANCE, because the factory has no fields to vary.
   */
  public static LoginRegisterActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static LoginRegisterActivityPresenter newLoginRegisterActivityPresenter() {
    return new LoginRegisterActivityPresenter();
  }
}
