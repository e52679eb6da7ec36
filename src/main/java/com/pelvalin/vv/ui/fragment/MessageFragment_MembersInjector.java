/*
 * Sets the messageFragmentPresenter field of a MessageFragment to the given presenter and does
 * nothing else.
 */
package com.pelvalin.vv.ui.fragment;

import com.pelvalin.vv.mvp.presenter.MessageFragmentPresenter;

public final class MessageFragment_MembersInjector {
  public static void injectMessageFragmentPresenter(MessageFragment instance, MessageFragmentPresenter messageFragmentPresenter) {
    instance.messageFragmentPresenter = messageFragmentPresenter;
  }
}
