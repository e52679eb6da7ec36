/*
 * Puts the given RecentHistoryFragmentPresenter into the recentHistoryFragmentPresenter field of a
 * RecentHistoryFragment, and does nothing else with the arguments.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.RecentHistoryFragmentPresenter;

public final class RecentHistoryFragment_MembersInjector {
  public static void injectRecentHistoryFragmentPresenter(RecentHistoryFragment instance, RecentHistoryFragmentPresenter recentHistoryFragmentPresenter) {
    instance.recentHistoryFragmentPresenter = recentHistoryFragmentPresenter;
  }
}
