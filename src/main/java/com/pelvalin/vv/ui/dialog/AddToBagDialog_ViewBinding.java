/*
 * Wires the views of an AddToBagDialog's layout into its fields and clears them again, through
 * ButterKnife's Unbinder contract. The constructor looks up each id under the source view and
 * casts it to the field's type. unbind must then run once, after which the dialog no longer holds
 * those views.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;
import com.pelvalin.vv.ui.widget.ShopStyleView;

public final class AddToBagDialog_ViewBinding implements Unbinder {
  private AddToBagDialog target;

  /**
   * Each lookup throws if the id is absent under source or the view is of another type, and the
   * quoted field description names the field that failed.
   */
  @UiThread
  public AddToBagDialog_ViewBinding(AddToBagDialog target, View source) {
    this.target = target;

    target.ssv_style_model = Utils.findRequiredViewAsType(source, R.id.ssv_style_model, "field 'ssv_style_model'", ShopStyleView.class);
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
    target.addToBag = Utils.findRequiredViewAsType(source, R.id.bt_add_to_bag, "field 'addToBag'", Button.class);
    // This id and cl_container's resolve through com.pelvalin.vv.R. The rest go through the
    // imported com.chicseven.vv.R.
    target.ivProductIcon = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.iv_product_icon, "field 'ivProductIcon'", ImageView.class);
    target.cl_container = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.cl_container, "field 'cl_container'", ConstraintLayout.class);
    target.shopDetailPrice = Utils.findRequiredViewAsType(source, R.id.shop_detail_price, "field 'shopDetailPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    AddToBagDialog target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssv_style_model = null;
    target.closeBt = null;
    target.addToBag = null;
    target.ivProductIcon = null;
    target.cl_container = null;
    target.shopDetailPrice = null;
  }
}
