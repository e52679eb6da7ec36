package com.pelvalin.vv.ui.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvalin.vv.R
import com.pelvalin.vv.bean.StylesBean
import com.pelvalin.vv.ui.dialog.SelectStyleDialog

/**
 * One row of ShopStyleView for a style picked from a list (other than colour and size): its name,
 * the chosen value, and a tap that opens the list. The list marks the chosen child as selected;
 * the row then shows it and tells OnSelectCallBack.
 */
class SelectStyleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SelectStyleDialog.ConfirmCallBack {

    interface OnSelectCallBack {
        fun onSelect(value: String)
    }

    private val tvTitle: TextView
    private val tvValue: TextView
    private var mActivity: Activity? = null
    private var data: StylesBean? = null
    private var mOnSelectCallBack: OnSelectCallBack? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.widget_select_style, this)
        tvTitle = findViewById(R.id.tv_style_title)
        tvValue = findViewById(R.id.tv_style_value)
        findViewById<LinearLayout>(R.id.ll_style_select).setOnClickListener {
            val activity = mActivity
            val styles = data
            if (activity != null && styles != null) {
                val dialog = SelectStyleDialog.newInstance()
                dialog.setConfirmCallBack(this)
                dialog.show(activity, styles)
            }
        }
    }

    fun setOnSelectCallBack(callBack: OnSelectCallBack) {
        mOnSelectCallBack = callBack
    }

    fun setData(activity: Activity, data: StylesBean) {
        mActivity = activity
        this.data = data
        tvTitle.text = data.name
        tvValue.text = data.children.firstOrNull { it.isSelected == 1 }?.name ?: ""
    }

    override fun callBack(value: String) {
        tvValue.text = value
        mOnSelectCallBack?.onSelect(value)
    }
}
