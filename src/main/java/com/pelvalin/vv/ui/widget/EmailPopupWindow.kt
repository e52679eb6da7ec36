package com.pelvalin.vv.ui.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvalin.vv.R

/**
 * The list of completed email addresses under an email input. It does not take the focus, so
 * typing goes on in the input; a tap on an address hands it to OnSelectListener and closes the
 * list.
 */
class EmailPopupWindow(private val context: Context) : PopupWindow(context) {

    interface OnSelectListener {
        fun onSelected(email: String?)
    }

    private val llList: LinearLayout
    private var mOnSelectListener: OnSelectListener? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_email_popup, null, false)
        llList = contentView.findViewById(R.id.ll_email_list)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = false
        isOutsideTouchable = true
        inputMethodMode = INPUT_METHOD_NEEDED
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.popup_background)))
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        mOnSelectListener = listener
    }

    /** Shows these addresses; with none left the list closes. */
    fun setData(emails: List<String>) {
        llList.removeAllViews()
        for (email in emails) {
            val item = LayoutInflater.from(context).inflate(R.layout.widget_email_item, llList, false) as TextView
            item.text = email
            item.setOnClickListener {
                mOnSelectListener?.onSelected(email)
                dismiss()
            }
            llList.addView(item)
        }
        if (emails.isEmpty() && isShowing) dismiss()
    }
}
