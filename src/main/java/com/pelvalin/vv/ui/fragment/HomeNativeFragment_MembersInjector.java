/*
 * Places the given HomeFragmentPresenter into the mHomeFragmentPresenter field of a
 * HomeNativeFragment, and does nothing more.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.HomeFragmentPresenter;

public final class HomeNativeFragment_MembersInjector {
  public static void injectMHomeFragmentPresenter(HomeNativeFragment instance, HomeFragmentPresenter mHomeFragmentPresenter) {
    instance.mHomeFragmentPresenter = mHomeFragmentPresenter;
  }
}
