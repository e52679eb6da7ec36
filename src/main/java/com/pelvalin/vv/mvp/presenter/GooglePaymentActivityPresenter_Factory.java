/*
 * A Dagger factory for GooglePaymentActivityPresenter with no dependencies. get(),
 * provideInstance() and newGooglePaymentActivityPresenter() each construct a fresh presenter.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class GooglePaymentActivityPresenter_Factory implements Factory<GooglePaymentActivityPresenter> {
  private static final GooglePaymentActivityPresenter_Factory INSTANCE = new GooglePaymentActivityPresenter_Factory();

  @Override
  public GooglePaymentActivityPresenter get() {
    return provideInstance();
  }

  public static GooglePaymentActivityPresenter provideInstance() {
    return new GooglePaymentActivityPresenter();
  }

  /**
   * The factory keeps no state, so create() returns the one static INSTANCE instead of allocating.
   */
  public static GooglePaymentActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static GooglePaymentActivityPresenter newGooglePaymentActivityPresenter() {
    return new GooglePaymentActivityPresenter();
  }
}
