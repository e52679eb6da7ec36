/*
 * Card dialog with a RatingBar, a Done button and a close icon. show stores the starting rating in
 * number and opens the dialog, and onCreateView puts that value into the bar. Done reads the bar
 * back into number, closes the dialog and passes the value to ConfirmCallBack. The close icon only
 * dismisses, without reporting.
 */
package com.pelvalin.vv.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import butterknife.BindView

import com.pelvalin.vv.R
import com.pelvalin.vv.ui.widget.RatingBar

/**
 * Asks for a star rating of the delivery. It opens on the given rating; Done hands the chosen
 * number to ConfirmCallBack and closes, the close button just closes.
 */
class ReviewLogisticDialog : CardDialogFragment(), View.OnClickListener {

    @BindView(R.id.bt_done)
    lateinit var btDone: Button

    @BindView(com.chicseven.vv.R.id.ib_close)
    lateinit var ibClose: ImageButton

    @BindView(com.chicseven.vv.R.id.rb_review)
    lateinit var rbStar: RatingBar

    private var mConfirmCallBack: ConfirmCallBack? = null
    /**
     * Stays 0 until show sets it; after Done it holds the last chosen rating.
     */
    private var number: Float = 0f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = card(R.layout.dialog_review_logistic, true)
        // The bar opens on the value given to show, or 0 if show was never called.
        rbStar.selectedNumber = number
        btDone.setOnClickListener(this)
        ibClose.setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_done -> {
                // Read before dismissing, while the bar still holds the user's choice.
                number = rbStar.selectedNumber
                dismissAllowingStateLoss()
                mConfirmCallBack?.callBack(number)
            }
            R.id.ib_close -> dismissAllowingStateLoss()
        }
    }

    fun show(context: Context, number: Float) {
        this.number = number
        showOver(context, TAG)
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
