package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import butterknife.BindView

import com.pelvalin.vv.R

/**
 * A message with a sure and a cancel button, each closing the dialog. Sure reports "sure" through
 * the ConfirmCallBack; cancel reports "cancel" when [cancelReports]. The subclasses give the
 * layout (ids bt_sure, bt_cancel, tv_content) and their own ConfirmCallBack type for callers;
 * unless [cancelOnTouchOutside], only the two buttons close it.
 */
abstract class TwoButtonDialog(private val layout: Int, private val cancelReports: Boolean,
                               private val cancelOnTouchOutside: Boolean = false) : CardDialogFragment(), View.OnClickListener {

    @BindView(R.id.bt_cancel)
    lateinit var closeBt: Button

    @BindView(R.id.bt_sure)
    lateinit var sureBt: Button

    @BindView(R.id.tv_content)
    lateinit var tvContent: TextView

    private var mConfirmCallBack: ConfirmCallBack? = null
    private var msg: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(layout, cancelOnTouchOutside)
        showMessage(msg)
        sureBt.setOnClickListener(this)
        closeBt.setOnClickListener(this)
        return view
    }

    /** Puts the message into tv_content. */
    protected open fun showMessage(msg: String) {
        tvContent.text = msg
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_sure -> {
                dismissAllowingStateLoss()
                mConfirmCallBack?.callBack("sure")
            }
            R.id.bt_cancel -> {
                dismissAllowingStateLoss()
                if (cancelReports) mConfirmCallBack?.callBack("cancel")
            }
        }
    }

    fun show(context: Context, msg: String) {
        this.msg = msg
        showOver(context, javaClass.simpleName)
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        mConfirmCallBack = confirmCallBack
    }

    override fun dismissAllowingStateLoss() {
        if (activity != null && !requireActivity().isFinishing) {
            super.dismissAllowingStateLoss()
        }
    }

    interface ConfirmCallBack {
        fun callBack(channel: String)
    }
}
