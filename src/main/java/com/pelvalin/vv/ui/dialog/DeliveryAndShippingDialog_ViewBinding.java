/*
 * Binds a DeliveryAndShippingDialog's confirm button and two text views by id, and clears them in
 * unbind.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class DeliveryAndShippingDialog_ViewBinding implements Unbinder {
  private DeliveryAndShippingDialog target;

  @UiThread
  public DeliveryAndShippingDialog_ViewBinding(DeliveryAndShippingDialog target, View source) {
    this.target = target;

    target.sureBt = Utils.findRequiredViewAsType(source, R.id.bt_sure, "field 'sureBt'", Button.class);
    target.p_normal = Utils.findRequiredViewAsType(source, R.id.tv_process_normal_time, "field 'p_normal'", TextView.class);
    // The field s_time is filled from tv_shipping_name and p_normal from tv_process_normal_time,
    // so go by the ids, not the field names, when editing the layout.
    target.s_time = Utils.findRequiredViewAsType(source, R.id.tv_shipping_name, "field 's_time'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveryAndShippingDialog target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sureBt = null;
    target.p_normal = null;
    target.s_time = null;
  }
}
