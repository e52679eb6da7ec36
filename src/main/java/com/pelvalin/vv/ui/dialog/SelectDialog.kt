package com.pelvalin.vv.ui.dialog

import com.pelvalin.vv.R

/**
 * Asks whether to sign in with an email that already has an account. The buttons report
 * "sure" or "cancel" through ConfirmCallBack and close the dialog.
 */
class SelectDialog : TwoButtonDialog(R.layout.dialog_select, true) {

    interface ConfirmCallBack : TwoButtonDialog.ConfirmCallBack

    companion object {
        fun newInstance(): SelectDialog {
            return SelectDialog()
        }
    }
}
