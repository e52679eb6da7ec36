/*
 * Stores the given TicketListPresenter in the ticketListPresenter field of a TicketListFragment,
 * and does nothing else.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.TicketListPresenter;

public final class TicketListFragment_MembersInjector {
  public static void injectTicketListPresenter(TicketListFragment instance, TicketListPresenter ticketListPresenter) {
    instance.ticketListPresenter = ticketListPresenter;
  }
}
