/*
 * Static card dialog with a close icon: show opens it, and the close icon dismisses it without
 * reporting anything to the caller.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import butterknife.BindView

import com.chicseven.vv.R

/**
 * Explains where the card's security code is. The close button dismisses it.
 */
class SecureCodeTipDialog : CardDialogFragment() {

    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // No text is set from code; all of the content comes from the layout.
        val view = card(com.pelvalin.vv.R.layout.dialog_secure_code_tip, true)
        closeBt.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    fun show(context: Context) {
        // Uses the fixed TAG, so all instances share one tag.
        showOver(context, TAG)
    }

    companion object {
        private var TAG = "SecureCodeTipDialog"

        fun newInstance(): SecureCodeTipDialog {
            return SecureCodeTipDialog()
        }
    }
}
