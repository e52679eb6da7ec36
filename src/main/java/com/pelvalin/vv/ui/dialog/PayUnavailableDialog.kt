/*
 * Card dialog with an OK text and a close icon, and with no content for the caller to set: show
 * only opens it. Each tap closes the dialog first and then calls onSure or onCancel on the single
 * registered OnClickListener. With no listener registered, both taps only close the dialog.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import butterknife.BindView

import com.chicseven.vv.R

/**
 * Tells that the order's payment method can't be used now. OK calls OnClickListener.onSure, the
 * close button onCancel; both close the dialog.
 */
class PayUnavailableDialog : CardDialogFragment(), View.OnClickListener {

    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    @BindView(com.pelvalin.vv.R.id.tv_ok)
    lateinit var tvOk: TextView

    /**
     * Optional. It must be set before the user can tap to hear about that tap.
     */
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(com.pelvalin.vv.R.layout.dialog_pay_unavailable, false)
        closeBt.setOnClickListener(this)
        tvOk.setOnClickListener(this)
        return view
    }

    /**
     * Dismissal comes before the listener call, so anything the listener opens appears after this
     * dialog has started closing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            com.pelvalin.vv.R.id.tv_ok -> {
                dismissAllowingStateLoss()
                mOnClickListener?.onSure()
            }
            R.id.ib_close -> {
                dismissAllowingStateLoss()
                mOnClickListener?.onCancel()
            }
        }
    }

    fun show(context: Context) {
        showOver(context, TAG)
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onSure()
        fun onCancel()
    }

    companion object {
        private var TAG = "PayUnavailableDialog"

        fun newInstance(): PayUnavailableDialog {
            return PayUnavailableDialog()
        }
    }
}
