/*
 * Binds a ConfirmWithUrlDialog's cancel and confirm buttons, content text and divider line by id,
 * and clears them in unbind. Unlike ConfirmDialog's binding, it binds no title view.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class ConfirmWithUrlDialog_ViewBinding implements Unbinder {
  private ConfirmWithUrlDialog target;

  @UiThread
  public ConfirmWithUrlDialog_ViewBinding(ConfirmWithUrlDialog target, View source) {
    this.target = target;

    target.closeBt = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'closeBt'", Button.class);
    target.sureBt = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'sureBt'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The divider is taken as a plain View, so only a missing id throws here.
    target.vertical_line = Utils.findRequiredView(source, R.id.v_vertical_divider_line, "field 'vertical_line'");
  }

  @Override
  public void unbind() {
    ConfirmWithUrlDialog target = this.target;
    // Throws on a second call, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.sureBt = null;
    target.tvContent = null;
    target.vertical_line = null;
  }
}
