/*
 * Attaches the cancel and confirm buttons and the content text of a ClearHistoryDialog to its
 * fields, and detaches them in unbind.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class ClearHistoryDialog_ViewBinding implements Unbinder {
  private ClearHistoryDialog target;

  @UiThread
  public ClearHistoryDialog_ViewBinding(ClearHistoryDialog target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not the requested type.
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'closeBt'", Button.class);
    target.sureBt = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'sureBt'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearHistoryDialog target = this.target;
    // Only one unbind is allowed, and a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.sureBt = null;
    target.tvContent = null;
  }
}
