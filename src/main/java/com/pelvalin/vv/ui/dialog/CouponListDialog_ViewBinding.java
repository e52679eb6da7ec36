/*
 * Binds a CouponListDialog's close button, title, collect action, coupon RecyclerView, progress
 * bar and collected tip from a root view, and nulls those six fields in unbind. The constructor
 * must find every id under source with the expected type, or it throws before the remaining fields
 * are set.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

public final class CouponListDialog_ViewBinding implements Unbinder {
  private CouponListDialog target;

  /**
   * If a lookup throws partway, the fields assigned earlier stay set on the dialog, and the caller
   * never receives this binding to unbind them.
   */
  @UiThread
  public CouponListDialog_ViewBinding(CouponListDialog target, View source) {
    this.target = target;

    // ib_close resolves through the imported com.chicseven.vv.R. The remaining ids are qualified
    // with com.pelvalin.vv.R.
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcCouponList = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.rc_coupon_list, "field 'rcCouponList'", RecyclerView.class);
    target.progressView = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.dialog_progress_bar, "field 'progressView'", ProgressBar.class);
    // The id is the singular tv_collected_tip while the field is tvCollectedTips.
    target.tvCollectedTips = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_collected_tip, "field 'tvCollectedTips'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponListDialog target = this.target;
    // unbind may run once, and later calls throw because target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.tvCollect = null;
    target.tvTitle = null;
    target.rcCouponList = null;
    target.progressView = null;
    target.tvCollectedTips = null;
  }
}
