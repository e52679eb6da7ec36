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
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.chicseven.vv.R

/**
 * Explains where the card's security code is. The close button dismisses it.
 */
class SecureCodeTipDialog : BaseV4DialogFragment() {

    @BindView(R.id.ib_close)
    lateinit var closeBt: ImageButton

    lateinit var mContext: Context

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setDimAmount(0.3f)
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
        dialog!!.setCanceledOnTouchOutside(true)
        val view = View.inflate(mContext, com.pelvalin.vv.R.layout.dialog_secure_code_tip, null)
        ButterKnife.bind(this, view)
        closeBt.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    fun show(context: Context) {
        val activity = context as? FragmentActivity ?: return
        if (!isAdded && !activity.isFinishing) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    companion object {
        private var TAG = "SecureCodeTipDialog"

        fun newInstance(): SecureCodeTipDialog {
            return SecureCodeTipDialog()
        }
    }
}
