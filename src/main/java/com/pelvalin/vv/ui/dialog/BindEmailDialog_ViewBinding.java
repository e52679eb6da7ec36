/*
 * Binds the cancel and confirm buttons and the content text of a BindEmailDialog by id, and
 * releases them in unbind.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class BindEmailDialog_ViewBinding implements Unbinder {
  private BindEmailDialog target;

  @UiThread
  public BindEmailDialog_ViewBinding(BindEmailDialog target, View source) {
    this.target = target;

    // The bt_cancel view backs the field named closeBt, not a field named after cancel.
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'closeBt'", Button.class);
    target.sureBt = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'sureBt'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    BindEmailDialog target = this.target;
    // A repeat call throws. The target reference is dropped before the fields are nulled, so the
    // binding holds nothing afterward.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.sureBt = null;
    target.tvContent = null;
  }
}
