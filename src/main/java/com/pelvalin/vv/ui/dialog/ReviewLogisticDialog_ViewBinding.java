/*
 * Binds three views of the review dialog into btDone, ibClose and rbStar: the done button, the
 * close button and the RatingBar widget. unbind sets all three and the target to null, so the
 * dialog drops its view references. A missing or mistyped view makes construction throw.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;
import com.pelvalin.vv.ui.widget.RatingBar;

public final class ReviewLogisticDialog_ViewBinding implements Unbinder {
  private ReviewLogisticDialog target;

  @UiThread
  public ReviewLogisticDialog_ViewBinding(ReviewLogisticDialog target, View source) {
    this.target = target;

    target.btDone = Utils.findRequiredViewAsType(source, R.id.bt_done, "field 'btDone'", Button.class);
    target.ibClose = Utils.findRequiredViewAsType(source, com.chicseven.vv.R.id.ib_close, "field 'ibClose'", ImageButton.class);
    target.rbStar = Utils.findRequiredViewAsType(source, com.chicseven.vv.R.id.rb_review, "field 'rbStar'", RatingBar.class);
  }

  @Override
  public void unbind() {
    ReviewLogisticDialog target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btDone = null;
    target.ibClose = null;
    target.rbStar = null;
  }
}
