/*
 * Binds the close button and the banner image in the dialog's view to its closeBt and popBanner
 * fields, and unbind releases them so the dialog no longer holds those views. Both lookups are
 * required and throw on a missing or mistyped view.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalin.vv.R;

public final class PopBannerDialog_ViewBinding implements Unbinder {
  private PopBannerDialog target;

  @UiThread
  public PopBannerDialog_ViewBinding(PopBannerDialog target, View source) {
    this.target = target;

    target.closeBt = Utils.findRequiredViewAsType(source, R.id.tv_home_dialog_close, "field 'closeBt'", ImageButton.class);
    target.popBanner = Utils.findRequiredViewAsType(source, R.id.iv_home_dialog_icon, "field 'popBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    PopBannerDialog target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBt = null;
    target.popBanner = null;
  }
}
