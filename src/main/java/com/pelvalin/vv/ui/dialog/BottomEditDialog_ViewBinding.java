/*
 * Binds a BottomEditDialog's title, submit and cancel controls and six ErrorInputLayout fields for
 * account name, IBAN, BIC, bank code, bank name and bank city. The constructor fills each field
 * from source, and unbind clears all nine in the same order and may run only once.
 */
package com.pelvalin.vv.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chicseven.vv.R;
import com.pelvalin.vv.ui.widget.ErrorInputLayout;

public final class BottomEditDialog_ViewBinding implements Unbinder {
  private BottomEditDialog target;

  /**
   * Every lookup is required, so a missing id or a view that is not the declared type throws
   * during construction, with the field named in the message.
   */
  @UiThread
  public BottomEditDialog_ViewBinding(BottomEditDialog target, View source) {
    this.target = target;

    // tv_submit and the eil_ ids come from the imported com.chicseven.vv.R. tv_title and tv_cancel
    // come from com.pelvalin.vv.R.
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The tv_cancel view is cast to ImageView, so the layout must declare an image view under that
    // id.
    target.tvCancel = Utils.findRequiredViewAsType(source, com.pelvalin.vv.R.id.tv_cancel, "field 'tvCancel'", ImageView.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.eil_account_name, "field 'etAccountName'", ErrorInputLayout.class);
    target.etIban = Utils.findRequiredViewAsType(source, R.id.eil_iban, "field 'etIban'", ErrorInputLayout.class);
    target.etBic = Utils.findRequiredViewAsType(source, R.id.eil_bic, "field 'etBic'", ErrorInputLayout.class);
    target.etBankCode = Utils.findRequiredViewAsType(source, R.id.eil_bank_code, "field 'etBankCode'", ErrorInputLayout.class);
    target.etBankName = Utils.findRequiredViewAsType(source, R.id.eil_bank_name, "field 'etBankName'", ErrorInputLayout.class);
    target.etBankCity = Utils.findRequiredViewAsType(source, R.id.eil_bank_city, "field 'etBankCity'", ErrorInputLayout.class);
  }

  @Override
  public void unbind() {
    BottomEditDialog target = this.target;
    // A second call throws because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubmit = null;
    target.tvTitle = null;
    target.tvCancel = null;
    target.etAccountName = null;
    target.etIban = null;
    target.etBic = null;
    target.etBankCode = null;
    target.etBankName = null;
    target.etBankCity = null;
  }
}
