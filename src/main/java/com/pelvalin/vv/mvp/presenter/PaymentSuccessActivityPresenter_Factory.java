/*
 * A Dagger factory for PaymentSuccessActivityPresenter. The presenter is built with its
 * no-argument constructor, so the factory needs no module or dependencies.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class PaymentSuccessActivityPresenter_Factory implements Factory<PaymentSuccessActivityPresenter> {
  private static final PaymentSuccessActivityPresenter_Factory INSTANCE = new PaymentSuccessActivityPresenter_Factory();

  @Override
  public PaymentSuccessActivityPresenter get() {
    return provideInstance();
  }

  public static PaymentSuccessActivityPresenter provideInstance() {
    return new PaymentSuccessActivityPresenter();
  }

  /**
   * Hands back the single INSTANCE. Only the factory is shared, and each get() creates a new
   * presenter.
   */
  public static PaymentSuccessActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static PaymentSuccessActivityPresenter newPaymentSuccessActivityPresenter() {
    return new PaymentSuccessActivityPresenter();
  }
}
