/*
 * Sets the given AccountFragment's presenter field to the presenter passed in; it does nothing
 * else.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.AccountFragmentPresenter;

public final class AccountFragment_MembersInjector {
  public static void injectMAccountFragmentPresenter(AccountFragment instance, AccountFragmentPresenter mAccountFragmentPresenter) {
    instance.mAccountFragmentPresenter = mAccountFragmentPresenter;
  }
}
