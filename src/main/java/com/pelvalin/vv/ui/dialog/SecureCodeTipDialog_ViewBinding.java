/*
 * Binds the single close button in the dialog's view to closeBt and throws if it is absent or not
 * an ImageButton. unbind clears it once and throws on any later call.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

public final class SecureCodeTipDialog_ViewBinding implements Unbinder {
  private SecureCodeTipDialog target;

  @UiThread
  public SecureCodeTipDialog_ViewBinding(SecureCodeTipDialog target, View source) {
    this.target = target;

    // The constructor is marked to run on the UI thread.
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SecureCodeTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
  }
}
