/*
 * Gives OrderCouponsActivity a CouponsPresenter, the same type CouponsActivity receives, by plain
 * field assignment.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.CouponsPresenter;

public final class OrderCouponsActivity_MembersInjector {
  public static void injectMCouponsPresenter(OrderCouponsActivity instance, CouponsPresenter mCouponsPresenter) {
    instance.mCouponsPresenter = mCouponsPresenter;
  }
}
