/*
 * Sets the activity's field to the given PaymentSuccessActivityPresenter by plain assignment,
 * overwriting any earlier value without a check.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.PaymentSuccessActivityPresenter;

public final class PaymentSuccessActivity_MembersInjector {
  public static void injectMPaymentSuccessActivityPresenter(PaymentSuccessActivity instance, PaymentSuccessActivityPresenter mPaymentSuccessActivityPresenter) {
    instance.mPaymentSuccessActivityPresenter = mPaymentSuccessActivityPresenter;
  }
}
