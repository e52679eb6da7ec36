/*
 * Stores the given BestSellingFragmentPresenter in the fragment's field as passed, without
 * checking it for null.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.BestSellingFragmentPresenter;

public final class BestSellingFragment_MembersInjector {
  public static void injectMBestSellingFragmentPresenter(BestSellingFragment instance, BestSellingFragmentPresenter mBestSellingFragmentPresenter) {
    instance.mBestSellingFragmentPresenter = mBestSellingFragmentPresenter;
  }
}
