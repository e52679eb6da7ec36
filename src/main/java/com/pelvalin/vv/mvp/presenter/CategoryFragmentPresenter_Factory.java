/*
 * A Dagger factory for CategoryFragmentPresenter with no inputs. Every call to get(),
 * provideInstance() or newCategoryFragmentPresenter() constructs a separate presenter.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class CategoryFragmentPresenter_Factory implements Factory<CategoryFragmentPresenter> {
  private static final CategoryFragmentPresenter_Factory INSTANCE = new CategoryFragmentPresenter_Factory();

  @Override
  public CategoryFragmentPresenter get() {
    return provideInstance();
  }

  public static CategoryFragmentPresenter provideInstance() {
    return new CategoryFragmentPresenter();
  }

  /**
   * The factory has no fields, so a single INSTANCE serves all callers.
   */
  public static CategoryFragmentPresenter_Factory create() {
    return INSTANCE;
  }

  public static CategoryFragmentPresenter newCategoryFragmentPresenter() {
    return new CategoryFragmentPresenter();
  }
}
