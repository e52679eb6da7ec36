/*
 * Assigns the given BagFragmentPresenter to the fragment's field, replacing any earlier value.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.BagFragmentPresenter;

public final class BagFragment_MembersInjector {
  public static void injectMBagFragmentPresenter(BagFragment instance, BagFragmentPresenter mBagFragmentPresenter) {
    instance.mBagFragmentPresenter = mBagFragmentPresenter;
  }
}
