/*
 * Gives a SelectCountryActivity its presenter by assigning the supplied instance straight to the
 * activity's field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.SelectCountryActivityPresenter;

public final class SelectCountryActivity_MembersInjector {
  public static void injectMSelectCountryActivityPresenter(SelectCountryActivity instance, SelectCountryActivityPresenter mSelectCountryActivityPresenter) {
    // A direct assignment from another class, so the field cannot be private.
    instance.mSelectCountryActivityPresenter = mSelectCountryActivityPresenter;
  }
}
