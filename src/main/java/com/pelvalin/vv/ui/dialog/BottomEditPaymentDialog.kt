package com.pelvalin.vv.ui.dialog

import android.os.Parcelable
import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.pelvalin.vv.R
import com.pelvalin.vv.bean.Payment

/**
 * Bottom sheet that lists the payment methods of an order and lets the user pick one, as
 * BottomDialog does with its rows; "array" holds the Payment rows, and "is_apply_pay" (true)
 * shows the tip that the order's payment method can't be used here.
 */
class BottomEditPaymentDialog : BottomDialog(R.layout.dialog_bottom_edit_payment) {

    @BindView(R.id.tv_apple_pay_tip)
    lateinit var tvApplyPayTip: TextView

    override fun initView() {
        super.initView()
        tvApplyPayTip.visibility = if (arguments?.getBoolean("is_apply_pay", false) == true) View.VISIBLE else View.GONE
    }

    override fun label(item: Parcelable): String = (item as Payment).payment_name

    interface BottomButtonClickListener : BottomDialog.BottomButtonClickListener
}
