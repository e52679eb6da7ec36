/*
 * A Dagger factory for CreditPayActivityPresenter. The presenter has a no-argument constructor, so
 * the factory carries no dependencies.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class CreditPayActivityPresenter_Factory implements Factory<CreditPayActivityPresenter> {
  private static final CreditPayActivityPresenter_Factory INSTANCE = new CreditPayActivityPresenter_Factory();

  @Override
  public CreditPayActivityPresenter get() {
    return provideInstance();
  }

  public static CreditPayActivityPresenter provideInstance() {
    return new CreditPayActivityPresenter();
  }

  /**
   * The single INSTANCE is reused here, but each get() makes a distinct presenter.
   */
  public static CreditPayActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static CreditPayActivityPresenter newCreditPayActivityPresenter() {
    return new CreditPayActivityPresenter();
  }
}
