/*
 * Puts the injected presenter into BigImageActivity's field by plain assignment, replacing any
 * value already there.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.BigImageActivityPresenter;

public final class BigImageActivity_MembersInjector {
  public static void injectBigImageActivityPresenter(BigImageActivity instance, BigImageActivityPresenter bigImageActivityPresenter) {
    instance.bigImageActivityPresenter = bigImageActivityPresenter;
  }
}
