/*
 * Looks up the list, title, submit and cancel views of a BottomDialog, assigns them to its fields,
 * and then nulls the same fields in unbind.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class BottomDialog_ViewBinding implements Unbinder {
  private BottomDialog target;

  @UiThread
  public BottomDialog_ViewBinding(BottomDialog target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // tv_submit resolves through com.chicseven.vv.R, while the other ids use the imported
    // com.pelvalin.vv.R.
    target.tvSubmit = Utils.findRequiredViewAsType(source, com.chicseven.vv.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The tv_cancel view must be an ImageView despite its prefix, because a TextView at that id
    // would make the cast check throw.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomDialog target = this.target;
    // Repeat calls throw IllegalStateException because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvSubmit = null;
    target.tvTitle = null;
    target.tvCancel = null;
  }
}
