/*
 * Assigns the given OrderListActivityPresenter to the mOrderListActivityPresenter field of a
 * CommonOrderListFragment and does nothing else with either argument.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.OrderListActivityPresenter;

public final class CommonOrderListFragment_MembersInjector {
  public static void injectMOrderListActivityPresenter(CommonOrderListFragment instance, OrderListActivityPresenter mOrderListActivityPresenter) {
    instance.mOrderListActivityPresenter = mOrderListActivityPresenter;
  }
}
