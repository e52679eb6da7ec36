/*
 * Gives a StyleGalleryListActivity the supplied tab presenter by assigning it straight to the
 * activity's field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.StyleGalleryTabPresenter;

public final class StyleGalleryListActivity_MembersInjector {
  public static void injectMStyleGalleryListPresenter(StyleGalleryListActivity instance, StyleGalleryTabPresenter mStyleGalleryListPresenter) {
    instance.mStyleGalleryListPresenter = mStyleGalleryListPresenter;
  }
}
