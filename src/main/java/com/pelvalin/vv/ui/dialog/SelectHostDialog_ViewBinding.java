/*
 * Binds the close button, the selection RecyclerView and the header title in the dialog's view to
 * closeBt, rv_select and tv_head_title. Each lookup throws on a missing or mistyped view. unbind
 * clears the three fields and the target, and throws if it is called again.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

public final class SelectHostDialog_ViewBinding implements Unbinder {
  private SelectHostDialog target;

  @UiThread
  public SelectHostDialog_ViewBinding(SelectHostDialog target, View source) {
    this.target = target;

    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
    target.rv_select = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.rv_select, "field 'rv_select'", RecyclerView.class);
    target.tv_head_title = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectHostDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.rv_select = null;
    target.tv_head_title = null;
  }
}
