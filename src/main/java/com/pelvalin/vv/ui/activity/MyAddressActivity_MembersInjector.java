/*
 * Writes the given MyAddressActivityPresenter straight into the activity's field, with no check
 * and no other work.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.MyAddressActivityPresenter;

public final class MyAddressActivity_MembersInjector {
  public static void injectMMyAddressActivityPresenter(MyAddressActivity instance, MyAddressActivityPresenter mMyAddressActivityPresenter) {
    instance.mMyAddressActivityPresenter = mMyAddressActivityPresenter;
  }
}
