/*
 * Writes the given ChangePassActivityPresenter straight into the activity's field, overwriting any
 * earlier value without a check.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.ChangePassActivityPresenter;

public final class ChangePassActivity_MembersInjector {
  public static void injectMChangePassActivityPresenter(ChangePassActivity instance, ChangePassActivityPresenter mChangePassActivityPresenter) {
    instance.mChangePassActivityPresenter = mChangePassActivityPresenter;
  }
}
