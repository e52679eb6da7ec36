package com.pelvalin.vv.ui.activity

import android.os.Bundle
import android.view.View
import com.pelvalin.vv.R
import com.pelvalin.vv.ui.dialog.BottomDialog
import kotlinx.android.synthetic.main.activity_cancel_order.*

/**
 * The arrow of CancelOrderActivity's reason field: lists the paid cancel reasons in a BottomDialog,
 * starting from the chosen one; the reason picked there becomes the selection and fills the field.
 */
class InitDataRightClickListener(private val activity: CancelOrderActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dialog = BottomDialog()
        dialog.setListener(object : BottomDialog.BottomButtonClickListener {
            override fun onBottomButtonClicked(v: View?) {
                // The tag is the index into the list passed as "array".
                activity.mSelected = v!!.tag as Int
                activity.eil_select_reason.setContent(activity.mCancelReason[activity.mSelected].value)
            }
        })
        val args = Bundle()
        args.putString("submit", activity.getString(R.string.submit))
        args.putString("title", activity.getString(R.string.select_reason))
        args.putParcelableArrayList("array", activity.mCancelReason)
        args.putInt("selected", activity.mSelected)
        dialog.arguments = args
        activity.mReasonDialog = dialog
        dialog.show(activity.supportFragmentManager, "paid_reason")
    }
}
