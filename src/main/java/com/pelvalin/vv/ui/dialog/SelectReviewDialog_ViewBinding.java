/*
 * Binds the dialog's list RecyclerView to rvList and throws if that view is missing or of another
 * type. unbind sets rvList back to null.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class SelectReviewDialog_ViewBinding implements Unbinder {
  private SelectReviewDialog target;

  @UiThread
  public SelectReviewDialog_ViewBinding(SelectReviewDialog target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectReviewDialog target = this.target;
    // A second unbind throws rather than clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
