/*
 * Card dialog that shows two texts handed to show: a processing time and a shipping time. show
 * stores them and opens the dialog, and onCreateView copies them into their views when these are
 * built. The sure button only closes the dialog and reports nothing.
 */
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
 * Explains a delivery option: its processing time and its shipping time. The sure button closes
 * it.
 */
class DeliveryAndShippingDialog : CardDialogFragment() {

    @BindView(R.id.bt_sure)
    lateinit var sureBt: Button

    @BindView(R.id.tv_process_normal_time)
    lateinit var p_normal: TextView

    @BindView(R.id.tv_shipping_name)
    lateinit var s_time: TextView

    /**
     * Both default to empty, so the views stay blank if the view is built without show.
     */
    private var processTime: String = ""
    private var shippingTime: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(R.layout.dialog_delivery_and_shipping, true)
        p_normal.text = processTime
        s_time.text = shippingTime
        // No listener exists here; closing is the button's only effect.
        sureBt.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    fun show(context: Context, processTime: String, shippingTime: String) {
        this.processTime = processTime
        this.shippingTime = shippingTime
        showOver(context, TAG)
    }

    companion object {
        private var TAG = "DeliveryAndShippingDialog"

        fun newInstance(): DeliveryAndShippingDialog {
            return DeliveryAndShippingDialog()
        }
    }
}
