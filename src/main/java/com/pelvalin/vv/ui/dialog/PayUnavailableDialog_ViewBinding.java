/*
 * Looks up the close button and the OK text in the dialog's view and stores them in the dialog's
 * closeBt and tvOk fields, and unbind clears both. A missing view, or one of another type, makes
 * the constructor throw, and the quoted text names the field in that message.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

public final class PayUnavailableDialog_ViewBinding implements Unbinder {
  private PayUnavailableDialog target;

  @UiThread
  public PayUnavailableDialog_ViewBinding(PayUnavailableDialog target, View source) {
    this.target = target;

    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
    target.tvOk = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  public void unbind() {
    PayUnavailableDialog target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.tvOk = null;
  }
}
