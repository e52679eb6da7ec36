package com.pelvalin.vv.ui.dialog

import com.pelvalin.vv.R

/**
 * Asks before clearing the search history. Only the sure button reports ("sure") through
 * ConfirmCallBack; cancel just closes the dialog.
 */
class ClearHistoryDialog : TwoButtonDialog(R.layout.dialog_clear_history, false) {

    interface ConfirmCallBack : TwoButtonDialog.ConfirmCallBack

    companion object {
        fun newInstance(): ClearHistoryDialog {
            return ClearHistoryDialog()
        }
    }
}
