/*
 * A Dagger factory for MyAddressActivityPresenter, built without dependencies. Each get() or
 * provideInstance() call constructs its own presenter.
 */
package com.pelvalin.vv.mvp.presenter;

import dagger.internal.Factory;

public final class MyAddressActivityPresenter_Factory implements Factory<MyAddressActivityPresenter> {
  private static final MyAddressActivityPresenter_Factory INSTANCE = new MyAddressActivityPresenter_Factory();

  @Override
  public MyAddressActivityPresenter get() {
    return provideInstance();
  }

  public static MyAddressActivityPresenter provideInstance() {
    return new MyAddressActivityPresenter();
  }

  /**
   * There is only one factory object, held in INSTANCE, because the factory keeps no state.
   */
  public static MyAddressActivityPresenter_Factory create() {
    return INSTANCE;
  }

  public static MyAddressActivityPresenter newMyAddressActivityPresenter() {
    return new MyAddressActivityPresenter();
  }
}
