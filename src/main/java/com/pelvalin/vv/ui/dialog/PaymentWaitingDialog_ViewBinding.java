/*
 * Stores the dialog's timer text view, found by id in the source view, in tvTimerTip, and unbind
 * sets it back to null. The lookup throws if the view is missing or is not a TextView.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

public final class PaymentWaitingDialog_ViewBinding implements Unbinder {
  private PaymentWaitingDialog target;

  @UiThread
  public PaymentWaitingDialog_ViewBinding(PaymentWaitingDialog target, View source) {
    this.target = target;

    target.tvTimerTip = Utils.findRequiredViewAsType(source, R.id.tv_timer, "field 'tvTimerTip'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentWaitingDialog target = this.target;
    // Because the first call clears target, a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTimerTip = null;
  }
}
