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
import com.pelvalin.vv.ui.dialog.SelectReviewDialog

/**
 * A drop-down list of options with the current one marked. A tap on an option hands its position
 * and text to the listener and closes the list; a tap outside just closes it.
 */
class CommonSelectPopupWindow(context: Context, array: Array<String>?, position: Int) : PopupWindow(context) {

    private var mListener: SelectReviewDialog.ItemClickListener? = null

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.widget_select_popup, null, false)
        val llList = contentView.findViewById<LinearLayout>(R.id.ll_select_list)
        array?.forEachIndexed { index, text ->
            val item = LayoutInflater.from(context).inflate(R.layout.widget_select_item, llList, false) as TextView
            item.text = text
            item.isSelected = index == position
            item.setOnClickListener {
                mListener?.onItemClicked(index, text)
                dismiss()
            }
            llList.addView(item)
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.popup_background)))
    }

    fun setListener(listener: SelectReviewDialog.ItemClickListener) {
        mListener = listener
    }
}
