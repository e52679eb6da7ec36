package com.pelvalin.vv.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvalin.vv.R

/**
 * One line of the bank transfer details (account holder, bank, IBAN …): the name on the left,
 * its value on the right.
 */
class BankTransferItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvName: TextView
    private val tvValue: TextView

    init {
        inflate(context, R.layout.widget_bank_transfer_item, this)
        tvName = findViewById(R.id.tv_bank_attr_name)
        tvValue = findViewById(R.id.tv_bank_attr_value)
    }

    fun setAttrValue(name: String, value: String?) {
        tvName.text = name
        tvValue.text = value
    }
}
