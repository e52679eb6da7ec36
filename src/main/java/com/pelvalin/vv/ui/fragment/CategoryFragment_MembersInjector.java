/*
 * Stores the given CategoryFragmentPresenter in the fragment's mCategoryFragmentPresenter field,
 * so code outside the class can supply that dependency.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.CategoryFragmentPresenter;

public final class CategoryFragment_MembersInjector {
  public static void injectMCategoryFragmentPresenter(CategoryFragment instance, CategoryFragmentPresenter mCategoryFragmentPresenter) {
    instance.mCategoryFragmentPresenter = mCategoryFragmentPresenter;
  }
}
