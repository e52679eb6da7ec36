/*
 * Writes the supplied FavoriteListFragmentPresenter into the mFavoriteListFragmentPresenter field
 * of the FavoriteListFragment it receives, with no other work.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.FavoriteListFragmentPresenter;

public final class FavoriteListFragment_MembersInjector {
  public static void injectMFavoriteListFragmentPresenter(FavoriteListFragment instance, FavoriteListFragmentPresenter mFavoriteListFragmentPresenter) {
    instance.mFavoriteListFragmentPresenter = mFavoriteListFragmentPresenter;
  }
}
