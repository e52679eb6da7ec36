/*
 * Gives a ShippingAddressActivity its presenter by assigning the supplied instance straight to the
 * activity's lateinit field.
 */
package com.pelvalin.vv.ui.activity;

import com.pelvalin.vv.mvp.presenter.ShippingAddressPresenter;

public final class ShippingAddressActivity_MembersInjector {
  public static void injectMShippingAddressPresenter(ShippingAddressActivity instance, ShippingAddressPresenter mShippingAddressPresenter) {
    instance.mShippingAddressPresenter = mShippingAddressPresenter;
  }
}
