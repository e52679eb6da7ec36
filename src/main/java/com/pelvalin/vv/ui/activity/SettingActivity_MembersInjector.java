/*
 * Gives a SettingActivity its presenter by assigning the supplied instance straight to the
 * activity's field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.SettingActivityPresenter;

public final class SettingActivity_MembersInjector {
  public static void injectMSettingActivityPresenter(SettingActivity instance, SettingActivityPresenter mSettingActivityPresenter) {
    instance.mSettingActivityPresenter = mSettingActivityPresenter;
  }
}
