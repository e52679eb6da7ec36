/*
 * Sets ProductDetailActivity's presenter field to the given ProductActivityPresenter by plain
 * assignment, with no check.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.ProductActivityPresenter;

public final class ProductDetailActivity_MembersInjector {
  public static void injectMProductActivityPresenter(ProductDetailActivity instance, ProductActivityPresenter mProductActivityPresenter) {
    instance.mProductActivityPresenter = mProductActivityPresenter;
  }
}
