/*
 * Gives a TrackingActivity its presenter by assigning the supplied instance straight to the
 * activity's field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.TrackActivityPresenter;

public final class TrackingActivity_MembersInjector {
  public static void injectMTrackActivityPresenter(TrackingActivity instance, TrackActivityPresenter mTrackActivityPresenter) {
    instance.mTrackActivityPresenter = mTrackActivityPresenter;
  }
}
