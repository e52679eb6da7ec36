/*
 * Puts the given LoginRegisterActivityPresenter into the activity's presenter field by direct
 * assignment, replacing whatever was there.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.LoginRegisterActivityPresenter;

public final class LoginRegisterActivity_MembersInjector {
  public static void injectMLoginRegisterActivityPresenter(LoginRegisterActivity instance, LoginRegisterActivityPresenter mLoginRegisterActivityPresenter) {
    instance.mLoginRegisterActivityPresenter = mLoginRegisterActivityPresenter;
  }
}
