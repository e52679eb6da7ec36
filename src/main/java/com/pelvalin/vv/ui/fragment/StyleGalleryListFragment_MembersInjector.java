/*
 * Assigns the given StyleGalleryListPresenter to the mStyleGalleryListPresenter field of a
 * StyleGalleryListFragment and does nothing more.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.StyleGalleryListPresenter;

public final class StyleGalleryListFragment_MembersInjector {
  public static void injectMStyleGalleryListPresenter(StyleGalleryListFragment instance, StyleGalleryListPresenter mStyleGalleryListPresenter) {
    instance.mStyleGalleryListPresenter = mStyleGalleryListPresenter;
  }
}
