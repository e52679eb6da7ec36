/*
 * Binds the two buttons, the title, the content text and a vertical divider of a ConfirmDialog,
 * and nulls all five in unbind.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    target.closeBt = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'closeBt'", Button.class);
    target.sureBt = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'sureBt'", Button.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView returns a plain View with no cast, so any view type at
    // v_vertical_divider_line is accepted and only its absence throws.
    target.vertical_line = Utils.findRequiredView(source, R.id.v_vertical_divider_line, "field 'vertical_line'");
  }

  @Override
  public void unbind() {
    ConfirmDialog target = this.target;
    // A repeat call throws, because the first one cleared this.target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.sureBt = null;
    target.tvContent = null;
    target.tvTitle = null;
    target.vertical_line = null;
  }
}
