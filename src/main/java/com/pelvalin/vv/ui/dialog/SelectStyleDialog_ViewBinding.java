/*
 * Fills SelectStyleDialog's bound fields from the given view and clears them again in unbind. Each
 * lookup goes through Utils.findRequiredViewAsType, which throws, naming the quoted field, when an
 * id is missing or holds a view of another type. The binding keeps its target only until unbind,
 * which may run once.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;

/**
 * Wires SelectStyleDialog's header title, selection list and close button from the inflated view
 * (ButterKnife.bind finds this class by name). unbind clears all three.
 */
public final class SelectStyleDialog_ViewBinding implements Unbinder {
  private SelectStyleDialog target;

  @UiThread
  public SelectStyleDialog_ViewBinding(SelectStyleDialog target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown if this lookup fails.
    target.tv_head_title = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tv_head_title'", TextView.class);
    target.rv_select = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rv_select'", RecyclerView.class);
    target.closeBt = Utils.findRequiredViewAsType(source, R.id.ib_close, "field 'closeBt'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SelectStyleDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_head_title = null;
    target.rv_select = null;
    target.closeBt = null;
  }
}
