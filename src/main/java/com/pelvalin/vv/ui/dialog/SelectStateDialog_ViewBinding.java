/*
 * Binds the dialog's state RecyclerView to rvState and clears it on unbind. Unlike the other
 * bindings in this package, the class is not final, so a subclass may override unbind. @CallSuper
 * requires such an override to call this version.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public class SelectStateDialog_ViewBinding implements Unbinder {
  private SelectStateDialog target;

  @UiThread
  public SelectStateDialog_ViewBinding(SelectStateDialog target, View source) {
    this.target = target;

    target.rvState = Utils.findRequiredViewAsType(source, R.id.rv_state, "field 'rvState'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvState = null;
  }
}
