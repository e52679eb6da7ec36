/*
 * Writes the given CreditPayActivityPresenter into the activity's field by plain assignment,
 * without checking it.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.CreditPayActivityPresenter;

public final class CreditPayActivity_MembersInjector {
  public static void injectMCreditPayActivityPresenter(CreditPayActivity instance, CreditPayActivityPresenter mCreditPayActivityPresenter) {
    instance.mCreditPayActivityPresenter = mCreditPayActivityPresenter;
  }
}
