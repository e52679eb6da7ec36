package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.pelvalin.vv.R

/**
 * Asks before clearing the search history. Only the sure button reports ("sure") through
 * ConfirmCallBack; cancel just closes the dialog.
 */
class ClearHistoryDialog : BaseV4DialogFragment(), View.OnClickListener {

    @BindView(R.id.bt_cancel)
    lateinit var closeBt: Button

    @BindView(R.id.bt_sure)
    lateinit var sureBt: Button

    @BindView(R.id.tv_content)
    lateinit var tvContent: TextView

    private var mConfirmCallBack: ConfirmCallBack? = null
    private var msg: String = ""

    lateinit var mContext: Context

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0.3f)
        // 80% of the screen width, height follows the message.
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        window.setLayout((dm.widthPixels * 0.8f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only the two buttons answer the question.
        dialog!!.setCanceledOnTouchOutside(false)
        val view = View.inflate(mContext, R.layout.dialog_clear_history, null)
        ButterKnife.bind(this, view)
        tvContent.text = msg
        sureBt.setOnClickListener(this)
        closeBt.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_sure -> {
                dismissAllowingStateLoss()
                mConfirmCallBack?.callBack("sure")
            }
            R.id.bt_cancel -> {
                dismissAllowingStateLoss()
            }
        }
    }

    fun show(context: Context, msg: String) {
        this.msg = msg
        val activity = context as? FragmentActivity ?: return
        if (!isAdded && !activity.isFinishing) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }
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

    companion object {
        private var TAG = "ClearHistoryDialog"

        fun newInstance(): ClearHistoryDialog {
            return ClearHistoryDialog()
        }
    }
}
