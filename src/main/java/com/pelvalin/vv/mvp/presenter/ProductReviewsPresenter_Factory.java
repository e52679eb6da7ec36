/*
 * A Dagger factory for ProductReviewsPresenter. The presenter's no-argument constructor leaves
 * nothing to inject.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class ProductReviewsPresenter_Factory implements Factory<ProductReviewsPresenter> {
  private static final ProductReviewsPresenter_Factory INSTANCE = new ProductReviewsPresenter_Factory();

  @Override
  public ProductReviewsPresenter get() {
    return provideInstance();
  }

  public static ProductReviewsPresenter provideInstance() {
    return new ProductReviewsPresenter();
  }

  /**
   * Shares one INSTANCE of the factory, while get() still news up a presenter on each call.
   */
  public static ProductReviewsPresenter_Factory create() {
    return INSTANCE;
  }

  public static ProductReviewsPresenter newProductReviewsPresenter() {
    return new ProductReviewsPresenter();
  }
}
