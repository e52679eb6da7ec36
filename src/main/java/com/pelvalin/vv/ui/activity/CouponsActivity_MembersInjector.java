/*
 * Sets CouponsActivity's field to a CouponsPresenter, the same presenter type that
 * OrderCouponsActivity receives.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.CouponsPresenter;

public final class CouponsActivity_MembersInjector {
  public static void injectMCouponsPresenter(CouponsActivity instance, CouponsPresenter mCouponsPresenter) {
    instance.mCouponsPresenter = mCouponsPresenter;
  }
}
