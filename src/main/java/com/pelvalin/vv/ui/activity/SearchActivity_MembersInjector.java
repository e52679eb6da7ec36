/*
 * Assigns the SearchActivityPresenter to the activity's field directly, with no check on the value
 * passed.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.SearchActivityPresenter;

public final class SearchActivity_MembersInjector {
  public static void injectMSearchActivityPresenter(SearchActivity instance, SearchActivityPresenter mSearchActivityPresenter) {
    instance.mSearchActivityPresenter = mSearchActivityPresenter;
  }
}
