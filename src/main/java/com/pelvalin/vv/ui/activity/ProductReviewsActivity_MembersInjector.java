/*
 * Writes the given ProductReviewsPresenter straight into ProductReviewsActivity's field, replacing
 * any earlier value.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.ProductReviewsPresenter;

public final class ProductReviewsActivity_MembersInjector {
  public static void injectMProductReviewsPresenter(ProductReviewsActivity instance, ProductReviewsPresenter mProductReviewsPresenter) {
    instance.mProductReviewsPresenter = mProductReviewsPresenter;
  }
}
