/*
 * Shows a full-width dialog pinned to the bottom of the screen, with bank-detail inputs, and turns
 * them into a BankRequest for a listener set by the caller. onCreateView sets up the window, binds
 * the views through ButterKnife and fills the required-field list. On submit, checkParams walks
 * that list in order. Only when every required field passes does onClick read the six inputs and
 * pass them to the listener. Within this class, only the cancel button dismisses the dialog.
 */
package com.pelvalin.vv.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.chicseven.vv.R
import com.pelvalin.vv.bean.BankRequest
import com.pelvalin.vv.expansion.click
import com.pelvalin.vv.ui.widget.ErrorInputLayout

class BottomEditDialog : BaseV4DialogFragment(), View.OnClickListener {

    @BindView(com.pelvalin.vv.R.id.tv_title)
    lateinit var tvTitle: TextView

    @BindView(com.pelvalin.vv.R.id.tv_cancel)
    lateinit var tvCancel: ImageView

    @BindView(R.id.tv_submit)
    lateinit var tvSubmit: TextView

    /**
     * Set by the caller; when it is null, a valid submit builds the request and discards it.
     */
    var listener: BottomButtonClickListener? = null

    @BindView(R.id.eil_account_name)
    lateinit var etAccountName: ErrorInputLayout
    @BindView(R.id.eil_iban)
    lateinit var etIban: ErrorInputLayout
    @BindView(R.id.eil_bic)
    lateinit var etBic: ErrorInputLayout
    @BindView(R.id.eil_bank_name)
    lateinit var etBankName: ErrorInputLayout
    @BindView(R.id.eil_bank_city)
    lateinit var etBankCity: ErrorInputLayout
    @BindView(R.id.eil_bank_code)
    lateinit var etBankCode: ErrorInputLayout

    // Fields that must be filled in before submitting
    private val views = mutableListOf<ErrorInputLayout>()

    /**
     * Throws if the dialog or its window does not exist yet, since every access uses !!. Zeroing
     * the decor view padding lets the MATCH_PARENT width reach the screen edges.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 跟随View宽度，以及部分透明背景代码
        val dialogWindow = dialog!!.window!!
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        val lp = dialog!!.window!!.attributes
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT //高度设置WRAP_CONTENT 自适应内容高度
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        dialog!!.window!!.attributes = lp

        // Outside taps are ignored; within this class only tv_cancel calls dismiss.
        dialog!!.setCanceledOnTouchOutside(false)

        val view = inflater.inflate(com.pelvalin.vv.R.layout.dialog_bottom_edit, container, false)
        ButterKnife.bind(this, view)

        // The list is cleared first because onCreateView can run again for the same fragment
        // instance; without this, each run would append the five layouts again. Bank code is not
        // in the list, so it may be submitted empty.
        views.clear()
        views.add(etAccountName)
        views.add(etIban)
        views.add(etBic)
        views.add(etBankName)
        views.add(etBankCity)

        initView()

        return view
    }

    private fun initView() {
        tvSubmit.click(this)
        tvCancel.click(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.pelvalin.vv.R.id.tv_cancel -> dismiss()
            R.id.tv_submit -> {
                if (!checkParams()) return
                val accountName = view!!.findViewById<ErrorInputLayout>(com.pelvalin.vv.R.id.eil_account_name).content
                val bankCity = view!!.findViewById<ErrorInputLayout>(com.pelvalin.vv.R.id.eil_bank_city).content
                val bankCode = view!!.findViewById<ErrorInputLayout>(com.pelvalin.vv.R.id.eil_bank_code).content
                val bankName = view!!.findViewById<ErrorInputLayout>(com.pelvalin.vv.R.id.eil_bank_name).content
                val bic = view!!.findViewById<ErrorInputLayout>(com.pelvalin.vv.R.id.eil_bic).content
                val iban = view!!.findViewById<ErrorInputLayout>(com.pelvalin.vv.R.id.eil_iban).content
                // The second, eighth and ninth constructor arguments are always empty strings. The
                // dialog stays open after the listener is called.
                val bankRequest = BankRequest(accountName, "", bankCity, bankCode, bankName, bic, iban,
                        "", "")
                listener?.onBottomButtonClicked(v, bankRequest)

            }
        }
    }

    interface BottomButtonClickListener {
        fun onBottomButtonClicked(v: View?, bankRequest: BankRequest)
    }

    private fun checkParams(): Boolean {
        // Fields are checked in list order, and the first failure ends the check. For example,
        // with account name filled and IBAN blank, IBAN is flagged and focused, and BIC onward are
        // not examined. Content that is only whitespace counts as blank.
        views.forEach { view ->
            if (view.content.trim().isEmpty()) {
                view.setError(true)
                view.requestEditFocus()
                return false
            }
            // A non-blank field still blocks submit while isError is set; it only gets focus, and
            // its error flag is left unchanged.
            if (view.isError) {
                view.requestEditFocus()
                return false
            }
        }
        return true
    }
}
