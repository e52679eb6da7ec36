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
import android.widget.ImageButton

import androidx.fragment.app.FragmentActivity

import butterknife.BindView
import butterknife.ButterKnife

import com.pelvalin.vv.R
import com.pelvalin.vv.ui.widget.RatingBar

/**
 * Asks for a star rating of the delivery. It opens on the given rating; Done hands the chosen
 * number to ConfirmCallBack and closes, the close button just closes.
 */
class ReviewLogisticDialog : BaseV4DialogFragment(), View.OnClickListener {

    @BindView(R.id.bt_done)
    lateinit var btDone: Button

    @BindView(com.chicseven.vv.R.id.ib_close)
    lateinit var ibClose: ImageButton

    @BindView(com.chicseven.vv.R.id.rb_review)
    lateinit var rbStar: RatingBar

    private var mConfirmCallBack: ConfirmCallBack? = null
    private var number: Float = 0f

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
        val view = View.inflate(mContext, R.layout.dialog_review_logistic, null)
        ButterKnife.bind(this, view)
        rbStar.selectedNumber = number
        btDone.setOnClickListener(this)
        ibClose.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_done -> {
                number = rbStar.selectedNumber
                dismissAllowingStateLoss()
                mConfirmCallBack?.callBack(number)
            }
            R.id.ib_close -> dismissAllowingStateLoss()
        }
    }

    fun show(context: Context, number: Float) {
        this.number = number
        val activity = context as? FragmentActivity ?: return
        if (!isAdded && !activity.isFinishing) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    fun setConfirmCallBack(confirmCallBack: ConfirmCallBack) {
        mConfirmCallBack = confirmCallBack
    }

    interface ConfirmCallBack {
        fun callBack(number: Float)
    }

    companion object {
        private var TAG = "ReviewLogisticDialog"

        fun newInstance(): ReviewLogisticDialog {
            return ReviewLogisticDialog()
        }
    }
}
