/*
 * Stores the supplied ProductListFragmentPresenter in the mProductListFragmentPresenter field of
 * the given ProductListFragment, and does nothing else.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.ProductListFragmentPresenter;

public final class ProductListFragment_MembersInjector {
  public static void injectMProductListFragmentPresenter(ProductListFragment instance, ProductListFragmentPresenter mProductListFragmentPresenter) {
    instance.mProductListFragmentPresenter = mProductListFragmentPresenter;
  }
}
