/*
 * Assigns the CouDanProductListPresenter to the activity's field directly; the field must stay
 * visible within this package for this write to work.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.CouDanProductListPresenter;

public final class CouDanProductListActivity_MembersInjector {
  public static void injectMCouDanProductListPresenter(CouDanProductListActivity instance, CouDanProductListPresenter mCouDanProductListPresenter) {
    instance.mCouDanProductListPresenter = mCouDanProductListPresenter;
  }
}
