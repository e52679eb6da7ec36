/*
 * Looks up each view by id under source, casts it to the field's type and stores it in target's
 * field. Utils.findRequiredViewAsType throws when a view is missing or has another type, naming
 * the quoted field in its message. unbind clears the same fields and the stored target.
 */
package com.pelvalin.vv.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

/**
 * Fills ShopStyleView's @BindView fields from the include_product_style views it inflated into
 * itself (ButterKnife.bind(view) finds this class by the view's class name) and clears them on
 * unbind.
 */
public final class ShopStyleView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings are still
   * live.
   */
  private ShopStyleView target;

  @UiThread
  public ShopStyleView_ViewBinding(ShopStyleView target) {
    // The view is also the root that is searched, since ShopStyleView inflates its layout into
    // itself.
    this(target, target);
  }

  @UiThread
  public ShopStyleView_ViewBinding(ShopStyleView target, View source) {
    this.target = target;

    target.vs_color = Utils.findRequiredViewAsType(source, R.id.vs_color, "field 'vs_color'", ViewGroup.class);
    target.vs_sizea = Utils.findRequiredViewAsType(source, R.id.vs_size_a, "field 'vs_sizea'", ViewGroup.class);
    target.vs_sizeb = Utils.findRequiredViewAsType(source, R.id.vs_size_b, "field 'vs_sizeb'", ViewGroup.class);
    // The field names differ from their ids here: ll_sizeb is ll_size_select, tv_sizeb is
    // tv_size_des and tv_siaeb is tv_size_select.
    target.ll_sizeb = Utils.findRequiredViewAsType(source, R.id.ll_size_select, "field 'll_sizeb'", LinearLayout.class);
    target.tv_sizeb = Utils.findRequiredViewAsType(source, R.id.tv_size_des, "field 'tv_sizeb'", TextView.class);
    target.tv_siaeb = Utils.findRequiredViewAsType(source, R.id.tv_size_select, "field 'tv_siaeb'", TextView.class);
    target.rv_color = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rv_color'", RecyclerView.class);
    target.rv_sizea = Utils.findRequiredViewAsType(source, R.id.rv_size, "field 'rv_sizea'", RecyclerView.class);
    target.tv_size_title = Utils.findRequiredViewAsType(source, R.id.tv_size_title, "field 'tv_size_title'", TextView.class);
    target.tv_sizeb_title = Utils.findRequiredViewAsType(source, R.id.tv_sizeb_title, "field 'tv_sizeb_title'", TextView.class);
    target.tv_size_guide = Utils.findRequiredViewAsType(source, R.id.tv_size_guide, "field 'tv_size_guide'", TextView.class);
    target.tv_change_unit = Utils.findRequiredViewAsType(source, R.id.tv_change_unit, "field 'tv_change_unit'", TextView.class);
    target.llStyleOther = Utils.findRequiredViewAsType(source, R.id.ll_style_other, "field 'llStyleOther'", LinearLayout.class);
    target.ll_sales_no_return = Utils.findRequiredViewAsType(source, R.id.ll_sales_no_return, "field 'll_sales_no_return'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShopStyleView target = this.target;
    // A second unbind stops here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is reset, so the view no longer holds these view
    // references.
    target.vs_color = null;
    target.vs_sizea = null;
    target.vs_sizeb = null;
    target.ll_sizeb = null;
    target.tv_sizeb = null;
    target.tv_siaeb = null;
    target.rv_color = null;
    target.rv_sizea = null;
    target.tv_size_title = null;
    target.tv_sizeb_title = null;
    target.tv_size_guide = null;
    target.tv_change_unit = null;
    target.llStyleOther = null;
    target.ll_sales_no_return = null;
  }
}
