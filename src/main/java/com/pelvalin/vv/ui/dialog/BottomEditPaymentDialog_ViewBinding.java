/*
 * Binds the list, title, payment tip, submit and cancel views of a BottomEditPaymentDialog from a
 * root view, and clears the five fields again in unbind.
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

public final class BottomEditPaymentDialog_ViewBinding implements Unbinder {
  private BottomEditPaymentDialog target;

  @UiThread
  public BottomEditPaymentDialog_ViewBinding(BottomEditPaymentDialog target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // Only tv_submit resolves through com.chicseven.vv.R. The other ids use the imported
    // com.pelvalin.vv.R.
    target.tvSubmit = Utils.findRequiredViewAsType(source, com.chicseven.vv.R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The id is tv_apple_pay_tip while the field is tvApplyPayTip, and the description string
    // follows the field rather than the id.
    target.tvApplyPayTip = Utils.findRequiredViewAsType(source, R.id.tv_apple_pay_tip, "field 'tvApplyPayTip'", TextView.class);
    // The cancel control at tv_cancel is cast to ImageView, not TextView.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    BottomEditPaymentDialog target = this.target;
    // Throws if unbind already ran, since the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.tvSubmit = null;
    target.tvTitle = null;
    target.tvApplyPayTip = null;
    target.tvCancel = null;
  }
}
