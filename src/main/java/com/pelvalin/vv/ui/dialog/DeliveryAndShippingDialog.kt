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
 * Explains a delivery option: its processing time and its shipping time. The sure button closes
 * it.
 */
class DeliveryAndShippingDialog : BaseV4DialogFragment() {

    @BindView(R.id.bt_sure)
    lateinit var sureBt: Button

    @BindView(R.id.tv_process_normal_time)
    lateinit var p_normal: TextView

    @BindView(R.id.tv_shipping_name)
    lateinit var s_time: TextView

    private var processTime: String = ""
    private var shippingTime: String = ""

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
        val view = View.inflate(mContext, R.layout.dialog_delivery_and_shipping, null)
        ButterKnife.bind(this, view)
        p_normal.text = processTime
        s_time.text = shippingTime
        sureBt.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    fun show(context: Context, processTime: String, shippingTime: String) {
        this.processTime = processTime
        this.shippingTime = shippingTime
        val activity = context as? FragmentActivity ?: return
        if (!isAdded && !activity.isFinishing) {
            show(activity.supportFragmentManager, TAG)
            activity.supportFragmentManager.executePendingTransactions()
        }
    }

    companion object {
        private var TAG = "DeliveryAndShippingDialog"

        fun newInstance(): DeliveryAndShippingDialog {
            return DeliveryAndShippingDialog()
        }
    }
}
