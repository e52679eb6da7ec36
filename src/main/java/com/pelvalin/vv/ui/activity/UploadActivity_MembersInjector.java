/*
 * Gives an UploadActivity its presenter by assigning the supplied instance straight to the
 * activity's field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.UploadPresenter;

public final class UploadActivity_MembersInjector {
  public static void injectMUploadPresenter(UploadActivity instance, UploadPresenter mUploadPresenter) {
    instance.mUploadPresenter = mUploadPresenter;
  }
}
