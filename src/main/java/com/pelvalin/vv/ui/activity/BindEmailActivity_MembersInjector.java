/*
 * Assigns a BindEmailActivityPresenter to the activity's presenter field directly; the field must
 * be visible within this package.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.BindEmailActivityPresenter;

public final class BindEmailActivity_MembersInjector {
  public static void injectMBindEmailActivityPresenter(BindEmailActivity instance, BindEmailActivityPresenter mBindEmailActivityPresenter) {
    instance.mBindEmailActivityPresenter = mBindEmailActivityPresenter;
  }
}
