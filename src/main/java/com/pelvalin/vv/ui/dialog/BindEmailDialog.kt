package com.pelvalin.vv.ui.dialog

import com.pelvalin.vv.R

/**
 * Tells that the email already has an account and asks whether to sign in with it. The buttons
 * report "sure" or "cancel" through ConfirmCallBack and close the dialog.
 */
class BindEmailDialog : TwoButtonDialog(R.layout.dialog_bind_email, true) {

    interface ConfirmCallBack : TwoButtonDialog.ConfirmCallBack

    companion object {
        fun newInstance(): BindEmailDialog {
            return BindEmailDialog()
        }
    }
}
