/*
 * Gives a SelectLanguageActivity its presenter by assigning the supplied instance straight to the
 * activity's package-visible field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.SelectLanguageActivityPresenter;

public final class SelectLanguageActivity_MembersInjector {
  public static void injectMSelectLanguageActivityPresenter(SelectLanguageActivity instance, SelectLanguageActivityPresenter mSelectLanguageActivityPresenter) {
    instance.mSelectLanguageActivityPresenter = mSelectLanguageActivityPresenter;
  }
}
