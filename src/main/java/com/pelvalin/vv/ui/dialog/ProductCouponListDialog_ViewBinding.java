/*
 * Binds the close button and the coupon RecyclerView to the dialog's closeBt and rcCouponList
 * fields, and unbind clears them. Each required lookup throws if its id is absent or if the view
 * has another type.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

public final class ProductCouponListDialog_ViewBinding implements Unbinder {
  private ProductCouponListDialog target;

  @UiThread
  public ProductCouponListDialog_ViewBinding(ProductCouponListDialog target, View source) {
    this.target = target;

    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
    target.rcCouponList = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.rc_coupon_list, "field 'rcCouponList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ProductCouponListDialog target = this.target;
    // A repeated unbind is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.rcCouponList = null;
  }
}
