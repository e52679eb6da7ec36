/*
 * Assigns the given ProductListFragmentPresenterV1 to the mProductListFragmentPresenter field of a
 * ProductListFragmentV1 and does no other work.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.ProductListFragmentPresenterV1;

public final class ProductListFragmentV1_MembersInjector {
  public static void injectMProductListFragmentPresenter(ProductListFragmentV1 instance, ProductListFragmentPresenterV1 mProductListFragmentPresenter) {
    instance.mProductListFragmentPresenter = mProductListFragmentPresenter;
  }
}
