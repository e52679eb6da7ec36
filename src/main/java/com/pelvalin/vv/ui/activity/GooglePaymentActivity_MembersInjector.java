/*
 * Assigns the GooglePaymentActivityPresenter straight to the activity's field; the write needs
 * that field to be visible within this package.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.GooglePaymentActivityPresenter;

public final class GooglePaymentActivity_MembersInjector {
  public static void injectMGooglePaymentActivityPresenter(GooglePaymentActivity instance, GooglePaymentActivityPresenter mGooglePaymentActivityPresenter) {
    instance.mGooglePaymentActivityPresenter = mGooglePaymentActivityPresenter;
  }
}
